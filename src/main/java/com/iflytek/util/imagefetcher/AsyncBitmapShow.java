/*
 * Four callbacks: two pass the placeholder drawable out and back, and two report how the load
 * ended.
 */
package com.iflytek.util.imagefetcher;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 不是ImageView的图片显示目标。加载中的占位图由saveDrawable/restoreDrawable保存，
 * 加载完成后回调setBitmap，失败回调notifyBitmapLoadFailed
 */
public interface AsyncBitmapShow {

	void notifyBitmapLoadFailed();

	Drawable restoreDrawable();

	void saveDrawable(Drawable drawable);

	void setBitmap(Bitmap bitmap);
}
