/*
 * An ImageView whose release method frees the shown bitmap at once instead of waiting for garbage
 * collection.
 */
package com.iflytek.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可主动释放图片内存的ImageView
 */
public class IhouImageView extends ImageView {

	public IhouImageView(Context context) {
		super(context);
	}

	public IhouImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 移除并回收显示的图片
	 */
	public void release() {
		Drawable drawable = getDrawable();
		// Detached first so the view never draws a recycled bitmap; the bitmap must not be shown
		// anywhere else, since recycling affects every holder.
		setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
}
