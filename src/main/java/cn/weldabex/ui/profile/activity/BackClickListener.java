/*
 * Click listener that simply finishes the UserProfileActivity it was built with, closing that
 * screen.
 */
package cn.weldabex.ui.profile.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
		final UserProfileActivity activity;
		BackClickListener(UserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
