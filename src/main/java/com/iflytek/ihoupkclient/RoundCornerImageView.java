/*
 * Image view that rounds every bitmap passed to setImageBitmap before it is displayed.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iflytek.util.BitmapStretcher;

public class RoundCornerImageView extends ImageView {

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// Only bitmaps set through this method are rounded, through BitmapStretcher with argument
		// 4; setImageResource and setImageDrawable bypass it.
		Bitmap roundBitmap = BitmapStretcher.getStretchRoundBitmap(bitmap, 4);
		super.setImageBitmap(roundBitmap);
	}
}
