// Stand-in for the speech SDK's "working" dots animation, which is not available. It shows the
// highlighted dot, centred, without animating.
package com.iflytek.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DotAnimation implements AnimatedDrawer {
	private Drawable dot;

	public DotAnimation(Drawable normal, Drawable highlight) {
		dot = highlight;
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void draw(Canvas canvas, Rect rect) {
		RotateFrame.drawCentred(dot, canvas, rect);
	}

	@Override
	public void advance() {
	}

	@Override
	public int getSize() {
		return 0;
	}
}
