// Stand-in for the LGame engine's GLEx: draws textures on an Android Canvas.
package org.loon.framework.android.game.core.graphics.opengl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class GLEx {
	private Canvas canvas;
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public GLEx(Canvas canvas) {
		this.canvas = canvas;
	}

	public void setAlpha(float alpha) {
		paint.setAlpha(Math.round(Math.max(0, Math.min(1, alpha)) * 255));
	}

	public void draw(LTexture texture, float x, float y, float width, float height, boolean flag) {
		if (texture != null && !texture.isRecycled()) {
			canvas.drawBitmap(texture.bitmap, null, new RectF(x, y, x + width, y + height), paint);
		}
	}

	/** Draws the texture turned by rotation degrees about its centre. */
	public void draw(LTexture texture, float x, float y, float width, float height, float rotation, boolean flag) {
		canvas.save();
		canvas.rotate(rotation, x + width / 2, y + height / 2);
		draw(texture, x, y, width, height, flag);
		canvas.restore();
	}

	/** Draws the part (srcX, srcY, srcWidth, srcHeight) of the texture into (x, y, width, height). */
	public void draw(LTexture texture, float x, float y, float width, float height, float srcX, float srcY,
			float srcWidth, float srcHeight, boolean flag) {
		if (texture != null && !texture.isRecycled()) {
			Rect src = new Rect(Math.round(srcX), Math.round(srcY), Math.round(srcX + srcWidth), Math.round(srcY + srcHeight));
			canvas.drawBitmap(texture.bitmap, src, new RectF(x, y, x + width, y + height), paint);
		}
	}
}
