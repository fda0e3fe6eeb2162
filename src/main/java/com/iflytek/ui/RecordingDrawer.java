/*
 * Draws a recording indicator as three coloured wave lines sharing one zigzag path. Each
 * RecordingBar draws that path shifted left by its own offset and scaled by its own scale, with
 * the height also multiplied by a smoothed amplitude factor. advance moves every bar's offset and
 * eases factor toward the level from setAmplitude. draw only renders the current state, so the
 * caller animates by calling advance and then draw.
 */
package com.iflytek.ui;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;

public class RecordingDrawer implements AnimatedDrawer {
	
	private RecordingBar[] bars;
	/**
	 * Index i of each array goes to bar i, so both need at least three entries.
	 */
	private static final int[] barSpeeds = new int[] { 6, 4, 9 };
	private static final float[] barScales = new float[] { 1.0f, 2f, 2.25f };

	private Paint paint;
	private int amplitude = 1;
	private float factor = 1.0f;

	// 每个状态栏的颜色
	private int barColors[];

	// 几个点表示一个周波
	private static final int WAVECOUNT = 40;

	// 波长
	private static final float WAVELENGTH = 12;

	// 波峰
	private static final float WAVEPEAK = 8f;

	// 波线路径
	private static Path wavePath;

	/**
	 * wavePath is static, so each construction rebuilds the one path that every instance draws.
	 */
	public RecordingDrawer() {
		// 每次创建时重建波线路径
		wavePath = new Path();
		wavePath.moveTo(0f, 0f);
		for (int i = 0; i < WAVECOUNT; i++) {
			// sin(i*pi/2) cycles 0, 1, 0, -1, so the points run x=0,12,24,36 with y=0,8,0,-8. This
			// gives a zigzag with a 48-unit period across 40 points.
			wavePath.lineTo((int) (WAVELENGTH * i),
					(int) (WAVEPEAK * Math.sin(i * Math.PI / 2)));
		}

		// The colour array from SkinConfig must hold at least three entries, one per bar.
		bars = new RecordingBar[3];
		// 获得颜色数据
		barColors = SkinConfig.getInstance().getColorArray(
				"recordingdrawercolor");

		for (int i = 0; i < bars.length; i++) {

			RecordingBar bar = new RecordingBar(barSpeeds[i], barScales[i],
					barColors[i]);
			bars[i] = bar;
		}

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setPathEffect(new CornerPathEffect(10));
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public int getSize() {
		return 100;
	}

	public void setAmplitude(int amplitude) {
		// Values below 1, including zero and negatives, are clamped to 1, so factor never drops
		// below 1.
		this.amplitude = (amplitude < 1 ? 1 : amplitude);
	}

	@Override
	public void draw(Canvas canvas, Rect rect) {
		// 画各条状态栏
		for (int i = 0; i < bars.length; i++) {
			bars[i].draw(canvas, rect);
		}
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void advance() {
		for (int i = 0; i < bars.length; i++) {
			bars[i].step();
		}
		// This is exponential smoothing. From factor 1 with amplitude 5, factor becomes (3+5)/4 =
		// 2, then 2.75, approaching 5.
		factor = (factor * 3 + amplitude) / 4;
	}

	@Override
	protected void finalize() throws Throwable {
		paint = null;
		bars = null;
		super.finalize();
	}

	/**
	 * 
	 * @ClassName: RecordingBar
	 * @Description: 状态栏
	 * 
	 */
	private class RecordingBar {
		private int speed;
		private float scale;
		private int color;
		private int offset;
		private int wrapWidth;

		public RecordingBar(int speed, float scale, int color) {
			this.speed = speed;
			this.scale = scale;
			this.color = color;
			offset = 0;
			// The wrap width equals one 48-unit wave period times scale: 48, 96 and 108 px for the
			// three bars. Each is a whole multiple of that bar's speed (6, 4, 9), so resetting to
			// 0 lands on an identical phase.
			wrapWidth = (int) (WAVELENGTH * this.scale * WAVECOUNT / 10);
		}

		public void step() {
			offset += speed;
			if (offset >= wrapWidth) {
				offset = 0;
			}
			Log.d("StateRecordingDrawer2",
					"[refresh]compute:" + System.currentTimeMillis());

		}

		public void draw(Canvas canvas, Rect rect) {
			Log.d("StateRecordingDrawer2",
					"[draw]begin:" + System.currentTimeMillis());
			// 线表现状位置操作
			Log.d("StateRecordingDrawer2", "[draw]factor:" + factor);

			canvas.save();
			// Translating to mid-height before scaling keeps the wave centred, while factor
			// stretches only its height.
			canvas.translate(-offset, rect.height() / 2);
			canvas.scale(scale, factor * scale, 0f, 0f);

			// 设置线路的颜色
			paint.setColor(this.color);

			canvas.drawPath(wavePath, paint);
			// Restoring here makes the next bar start from the untransformed canvas.
			canvas.restore();
			Log.d("StateRecordingDrawer2",
					"[draw]after:" + System.currentTimeMillis());
		}
	}

}
