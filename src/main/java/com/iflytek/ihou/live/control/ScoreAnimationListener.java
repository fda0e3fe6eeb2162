/*
 * Frees the score image when its animation ends: the shared image view lets go of the bitmap, then
 * the activity's bitmap is recycled and cleared.
 */
package com.iflytek.ihou.live.control;

import android.view.animation.Animation;

class ScoreAnimationListener implements Animation.AnimationListener {
	final PkLiveActivity activity;

	ScoreAnimationListener(PkLiveActivity pkLiveActivity) {
		activity = pkLiveActivity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The view is detached before recycling so it never draws a recycled bitmap.
		activity.scoreImage.setImageBitmap(null);
		if (null != activity.scoreBitmap && !activity.scoreBitmap.isRecycled()) {
			activity.scoreBitmap.recycle();
		}
		activity.scoreBitmap = null;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
