// Stand-in for the speech SDK's error display, which is not available. It shows the warning icon
// with the error text under it.
package com.iflytek.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class WarningFrame implements AnimatedDrawer {
	private Drawable icon;
	private String text = "";
	private Paint paint = new Paint();

	public WarningFrame(Drawable icon) {
		this.icon = icon;
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(SkinConfig.getInstance().getColor("fontcolorerror"));
	}

	public void setFontSize(int size) {
		paint.setTextSize(size);
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void draw(Canvas canvas, Rect rect) {
		RotateFrame.drawCentred(icon, canvas, rect);
		canvas.drawText(text, rect.centerX(), rect.bottom - paint.descent(), paint);
	}

	@Override
	public void advance() {
	}

	@Override
	public int getSize() {
		return 0;
	}
}
