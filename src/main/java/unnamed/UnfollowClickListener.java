/*
 * A click listener that passes every click to the homepage's unfollowUser and keeps no state
 * besides the activity.
 */
package unnamed;

import android.view.View;

import com.iflytek.ihoupkclient.PersonalHomepageActivity;

/**
 * Stops following the user whose homepage is shown.
 */
public class UnfollowClickListener implements View.OnClickListener {
	private final PersonalHomepageActivity activity;

	public UnfollowClickListener(PersonalHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.unfollowUser();
	}
}
