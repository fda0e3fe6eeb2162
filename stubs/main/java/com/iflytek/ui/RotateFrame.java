// Stand-in for the speech SDK's rotating "connecting" animation, which is not available. It shows
// the image, centred, without rotating.
package com.iflytek.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class RotateFrame implements AnimatedDrawer {
	private Drawable image;

	public RotateFrame(Drawable image) {
		this.image = image;
	}

	static void drawCentred(Drawable d, Canvas canvas, Rect rect) {
		if (d == null)
			return;
		int w = d.getIntrinsicWidth();
		int h = d.getIntrinsicHeight();
		d.setBounds(rect.centerX() - w / 2, rect.centerY() - h / 2, rect.centerX() + w - w / 2, rect.centerY() + h - h / 2);
		d.draw(canvas);
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void draw(Canvas canvas, Rect rect) {
		drawCentred(image, canvas, rect);
	}

	@Override
	public void advance() {
	}

	@Override
	public int getSize() {
		return 0;
	}
}
