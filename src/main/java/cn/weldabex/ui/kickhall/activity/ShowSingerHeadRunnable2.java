/*
 * Makes the singer head icon visible and then starts its animation.
 */
package cn.weldabex.ui.kickhall.activity;

import android.view.View;

class ShowSingerHeadRunnable2 implements Runnable {
	final ChallengeActivity activity;

	ShowSingerHeadRunnable2(ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mSingerHeadIconImg.setVisibility(View.VISIBLE);
		activity.startHeadAnim();
	}
}
