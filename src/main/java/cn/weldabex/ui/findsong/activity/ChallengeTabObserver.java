/*
 * When the observed content changes, switches the main activity's pager to page 3 and hides the
 * parent group's container. Nothing happens while the pager is not set.
 */
package cn.weldabex.ui.findsong.activity;

import android.database.ContentObserver;
import android.os.Handler;

class ChallengeTabObserver extends ContentObserver {

	final FindSongMainActivity activity;

	ChallengeTabObserver(FindSongMainActivity activity, final Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		if (activity.viewPager != null) {
			activity.viewPager.setCurrentItem(3);
			if (activity.parentGroup != null) {
				activity.parentGroup.setContainerVisible(false);
			}
		}
	}
}
