/*
 * When the animation ends, hides popLayout, detaches the bitmap from popImage, recycles popBitmap
 * if it is still live, and then drops the reference. Detaching before recycling keeps the view
 * from drawing a recycled bitmap, and the isRecycled check avoids recycling twice.
 */
package com.iflytek.ihou.live.control;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画结束
 */
class PopularityAnimationListener implements Animation.AnimationListener {
    final PkLiveActivity activity;

    PopularityAnimationListener(PkLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.popLayout.setVisibility(View.GONE);
        this.activity.popImage.setImageBitmap(null);
        if (this.activity.popBitmap != null && !this.activity.popBitmap.isRecycled()) {
            this.activity.popBitmap.recycle();
        }
        this.activity.popBitmap = null;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
