/*
 * Stores the placeholder, so restoreDrawable returns whatever saveDrawable last received, or null
 * before any save. The load callbacks do nothing unless a subclass overrides them.
 */
package com.iflytek.util.imagefetcher;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * AsyncBitmapShow的默认实现：占位图保存在mDrawable
 */
public class DefaultAsyncBitmapShow implements AsyncBitmapShow {

	protected Drawable mDrawable;

	@Override
	public void notifyBitmapLoadFailed() {
	}

	@Override
	public Drawable restoreDrawable() {
		return mDrawable;
	}

	@Override
	public void saveDrawable(Drawable drawable) {
		mDrawable = drawable;
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
	}
}
