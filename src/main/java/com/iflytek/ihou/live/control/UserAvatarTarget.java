/*
 * Passes avatar images fetched asynchronously to the activity for one user side, and only while a
 * challenge is running.
 */
package com.iflytek.ihou.live.control;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.iflytek.util.imagefetcher.DefaultAsyncBitmapShow;

/**
 * 图像显示
 */
class UserAvatarTarget extends DefaultAsyncBitmapShow {

    final PkLiveActivity activity;
    private UserSide target;

    UserAvatarTarget(PkLiveActivity activity, UserSide target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void saveDrawable(Drawable drawable) {
        // After the superclass stores the drawable, the side's avatar is set with a null bitmap if
        // a challenge exists.
        super.saveDrawable(drawable);
        if (this.activity.currentChallenge != null) {
            this.activity.setUserAvatarBitmap(null, target);
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        if (this.activity.currentChallenge != null) {
            this.activity.setUserAvatarBitmap(bitmap, target);
        }
        // mDrawable is cleared after every bitmap delivery, even when no challenge is running.
        this.mDrawable = null;
    }
}
