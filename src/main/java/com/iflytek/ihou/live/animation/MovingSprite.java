/*
 * Draws a texture supplied from outside at a size that scale grows or shrinks until it leaves a
 * range, and then hides the sprite. The constructor sets the screen center as the target and
 * records the straight-line distance from the start point to it. moveByAngle shifts the sprite by
 * whole pixels. The texture comes in through setTexture but is disposed by dispose.
 */
package com.iflytek.ihou.live.animation;

import org.loon.framework.android.game.action.sprite.ISprite;
import org.loon.framework.android.game.core.LObject;
import org.loon.framework.android.game.core.geom.RectBox;
import org.loon.framework.android.game.core.graphics.opengl.GLEx;
import org.loon.framework.android.game.core.graphics.opengl.LTexture;

public class MovingSprite extends LObject implements ISprite {
	private LTexture texture;
	private boolean visible;
	private float scaleX;
	private float scaleY;
	private float maxSize;

	private float speed;
	private double distance;

	private double stepX;
	private double targetX;
	private double targetY;
	private double angleStep;

	private double screenWidth;
	private double screenHeight;

	public MovingSprite(int w, int h, float initX, float initY) {
		screenWidth = w;
		screenHeight = h;

		// Integer division: a 720-wide screen gives a maximum size of 144.
		maxSize = w / 5;
		init();
		setLocation(initX, initY);

		// This replaces the distance set in init. Starting at (0, 0) on a 720 by 1280 screen, the
		// center is (360, 640) and the distance is about 734.3.
		float deltaX = (float) Math.abs(initX - targetX);
		float deltaY = (float) Math.abs(initY - targetY);
		distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
	}

	private void init() {
		targetX = screenWidth / 2;
		targetY = screenHeight / 2;
		distance = screenHeight / 3;  

		stepX = Math.abs(getX() - targetX);
		stepX = stepX / 40;
		angleStep = Math.PI / 60;

		scaleX = 50f;
		scaleY = 50f;
		visible = false;
		speed = 1;
	}

	public void resetSize() {
		if (texture != null) {
			scaleX = 50f;
			scaleY = 50f;
			visible = false;
		} else {
			scaleX = 0f;
			scaleY = 0f;
		}
	}

	public void setMaxSize(float maxSize) {
		this.maxSize = maxSize;
	}

	public void setSize(float width, float height) {
		scaleX = width;
		scaleY = height;
	}

	public void moveByAngle(int angle, double step) {
		if (step != 0.0) {
			// Angles are in degrees and the y step is negated, so 90 moves toward smaller y. Angle
			// 45 with step 10 moves by (7, -7) after rounding.
			double tmp = Math.toRadians(angle);
			double moveDistX = Math.cos(tmp) * step;
			double moveDistY = -Math.sin(tmp) * step;

			move((int) Math.round(moveDistX), (int) Math.round(moveDistY));
		}
	}

	public void setTexture(LTexture texture) {
		this.texture = texture;
	}

	public void scale(float scaleSpeed) {
		// Once either side is at or below 10, or at or above maxSize, the size stops changing.
		// Growing by 1.1 from 50 with a maxSize of 144, the twelfth call reaches about 156.9 and
		// the next call hides the sprite.
		if (scaleX <= 10 || scaleY <= 10 || scaleX >= maxSize
				|| scaleY >= maxSize) {// 超出尺寸范围时隐藏
			visible = false;
		} else {
			scaleX *= scaleSpeed;
			scaleY *= scaleSpeed;
		}
	}

	@Override
	public void createUI(GLEx g) {
		if (texture != null) {
			g.draw(texture, x(), y(), scaleX, scaleY, true);
		}
	}

	@Override
	public void update(long t) {

	}

	@Override
	public float getAlpha() {
		return 0;
	}

	@Override
	public LTexture getBitmap() {
		return null;
	}

	@Override
	public RectBox getCollisionBox() {
		return new RectBox(Math.round(x()), Math.round(y()), getWidth(),
				getHeight());
	}

	@Override
	public int getHeight() {
		return texture == null ? -1 : texture.getHeight();
	}

	@Override
	public int getWidth() {
		return texture == null ? -1 : texture.getWidth();
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean v) {
		this.visible = v;
	}

	@Override
	public void dispose() {
		visible = false;
		if (texture != null) {
			texture.dispose();
			texture = null;
		}
	}

}
