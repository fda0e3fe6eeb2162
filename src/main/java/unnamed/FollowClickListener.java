/*
 * Holds the homepage activity and forwards every click, whichever view it comes from, to
 * followUser.
 */
package unnamed;

import android.view.View;

import com.iflytek.ihoupkclient.PersonalHomepageActivity;

/**
 * Follows the user whose homepage is shown.
 */
public class FollowClickListener implements View.OnClickListener {
	private final PersonalHomepageActivity activity;

	public FollowClickListener(PersonalHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.followUser();
	}
}
