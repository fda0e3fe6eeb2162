/*
 * When the countdown animation ends, hides the countdown image and frees the bitmap the activity
 * kept for it.
 */
package com.iflytek.ihou.live.control;

import android.view.View;
import android.view.animation.Animation;

class CountdownAnimationListener implements Animation.AnimationListener {
	final PkLiveActivity activity;

	CountdownAnimationListener(PkLiveActivity pkLiveActivity) {
		activity = pkLiveActivity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The view drops the bitmap before it is recycled, so it never draws a recycled bitmap;
		// the checks let a repeated end callback pass harmlessly.
		activity.countdownImage.setImageBitmap(null);
		activity.countdownImage.setVisibility(View.GONE);
		if (null != activity.countdownBitmap && !activity.countdownBitmap.isRecycled()) {
			activity.countdownBitmap.recycle();
		}
		activity.countdownBitmap = null;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
