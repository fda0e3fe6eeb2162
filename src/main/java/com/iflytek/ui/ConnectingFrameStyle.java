/*
 * Animates a jagged line traced left to right with an icon riding its tip. Each advance extends
 * the path by a random step, and draw paints the path and the icon. The trace restarts once it
 * spans 40% of the target width. getSize returns 100, which the animation handler uses as the
 * delay between frames.
 */
package com.iflytek.ui;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * 连接
 * 
 */
public class ConnectingFrameStyle implements AnimatedDrawer {
	private Paint paint;
	private Path path;
	private Point point;
	private Drawable icon;
	private Rect bounds;
	private Random random;

	public ConnectingFrameStyle(Drawable drawable) {
		if (null == drawable) {
			throw new IllegalArgumentException("Arguments must be not null");
		}
		icon = drawable;

		bounds = new Rect(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(SkinConfig.getInstance().getColor("connectingframestylepencolor"));
		paint.setStrokeWidth(4.0f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setPathEffect(new CornerPathEffect(10));

		path = new Path();
		path.moveTo(0, 0);
		point = new Point(0, 0);
		random = new Random();
	}

	@Override
	public int getSize() {
		return 100;
	}

	@Override
	public void draw(Canvas canvas, Rect rect) {
		// For a 300x100 rect and a 40x40 icon, dx = (180 - 40) / 2 = 70 and dy = (100 - 20 + 40) /
		// 2 = 60.
		int dx = ((int) (0.6f * rect.width()) - bounds.width()) / 2;
		int dy = (rect.height() - 20 + bounds.height()) / 2;

		// Moves the icon so its bottom-left corner sits on the current tip of the path.
		bounds.offset(point.x - bounds.left, point.y - bounds.bottom);
		icon.setBounds(bounds);

		canvas.save();
		canvas.translate(dx, dy);
		canvas.drawPath(path, paint);
		icon.draw(canvas);
		canvas.restore();

		// The reset happens after drawing, so the frame that reaches the limit is still shown in
		// full.
		if (point.x >= rect.width() * 0.4f) {
			point.x = 0;
			path.reset();
			path.moveTo(0, 0);
		}
	}

	@Override
	public void advance() {
		// Each step moves x by 5 to 7 and picks y from 0 to 19. For a 300-wide rect the trace
		// restarts after about 120 / 6 = 20 steps.
		point.x += 5 + random.nextInt(3);
		point.y = random.nextInt(20);
		path.lineTo(point.x, point.y);
	}

	@Override
	public void start() {
		path.reset();
		path.moveTo(0, 0);
		point = new Point(0, 0);
	}

	@Override
	public void stop() {
	}

	@Override
	protected void finalize() throws Throwable {
		paint = null;
		path = null;
		point = null;
		icon = null;
		bounds = null;
		random = null;
		super.finalize();
	}
}
