package com.iflytek.ihou.live.control;

import android.view.View;
import android.view.animation.Animation;

class PkLiveCoverAnimListener implements Animation.AnimationListener {
	final PkLiveActivity activity;

	PkLiveCoverAnimListener(PkLiveActivity pkLiveActivity) {
		activity = pkLiveActivity;
	}
	
	/**
	 * Clears the view before recycling so it never draws a recycled bitmap.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.coverImage.setImageBitmap(null);
		activity.coverImage.setVisibility(View.GONE);
		if (null != activity.coverBitmap && !activity.coverBitmap.isRecycled()) {
			activity.coverBitmap.recycle();
		}
		// Nulled even when already recycled, so a later run skips it.
		activity.coverBitmap = null;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
