/*
 * A click listener for the fans and follows tabs; each instance keeps its tab number and asks the
 * homepage for a user list for the shown user's hash id.
 */
package unnamed;

import android.view.View;

import com.iflytek.ihoupkclient.FunsListActivity;
import com.iflytek.ihoupkclient.PersonalHomepageActivity;

/**
 * Tab 0 lists the user's fans, tab 1 the users they follow.
 */
public class TabClickListener implements View.OnClickListener {
	private final PersonalHomepageActivity activity;
	private final int tab;

	public TabClickListener(PersonalHomepageActivity activity, int tab) {
		this.activity = activity;
		this.tab = tab;
	}

	@Override
	public void onClick(View v) {
		// Only tab 0 maps to the fans list; any other value, not just 1, maps to the follower
		// list.
		activity.requestUserList(activity.userHashId, tab == 0 ? FunsListActivity.TYPE_FUNS_LIST_ACTIVITY
				: FunsListActivity.TYPE_FOLLOWER_LIST_ACTIVITY);
	}
}
