// Stand-in for the speech SDK's recording-volume animation, which is not available. It shows the
// first wave image, centred, without following the volume.
package com.iflytek.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class WaveAnimation implements AnimatedDrawer {
	private Drawable[] waves;

	public WaveAnimation(Drawable[] waves) {
		this.waves = waves;
	}

	public void setVolume(int volume) {
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void draw(Canvas canvas, Rect rect) {
		if (waves != null && waves.length > 0)
			RotateFrame.drawCentred(waves[0], canvas, rect);
	}

	@Override
	public void advance() {
	}

	@Override
	public int getSize() {
		return 0;
	}
}
