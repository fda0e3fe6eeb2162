/*
 * Draws one egg texture at its own width and height and keeps a tapped flag for callers. shrink
 * reduces that size and resetSize restores it to the texture size. The sprite is moved from
 * outside through setLocation or moveAlongAngle, and update does nothing. createUI draws whenever
 * the texture is loaded, without checking visible.
 */
package com.iflytek.ihou.live.animation;

import org.loon.framework.android.game.action.sprite.ISprite;
import org.loon.framework.android.game.core.LObject;
import org.loon.framework.android.game.core.geom.RectBox;
import org.loon.framework.android.game.core.graphics.opengl.GLEx;
import org.loon.framework.android.game.core.graphics.opengl.LTexture;

public class EggSprite extends LObject implements ISprite {

	private LTexture texture;
	private boolean visible;
	private boolean loaded = false;
	private int screenHeight;
	private int screenWidth;

	private boolean tapped;
	private float width;
	private float height;

	public EggSprite(int sw, int sh) {
		screenHeight = sh;
		screenWidth = sw;
		load();
	}

	/**
	 * Passes straight to the location's moveByAngle, so the angle and step mean whatever that
	 * method takes them to mean.
	 */
	public void moveAlongAngle(int angle, float moveStep) {
		getLocation().moveByAngle(angle, moveStep);
	}

	public void setTapped(boolean tapped) {
		this.tapped = tapped;
	}
	
	public boolean isLoaded() {
		return loaded;
	}

	public boolean load() {
		if (!loaded) {
			try {
				texture = new LTexture("assets/egg.png");
				tapped = false;
				visible = false;
				width = getWidth();
				height = getHeight();
				loaded = true;
			} catch (OutOfMemoryError e) {
				texture = null;
				loaded = false;
				System.gc();
			}
		}
		return loaded;
	}

	public boolean isTapped() {
		return tapped;
	}

	@Override
	public void createUI(GLEx g) {
		if (texture != null) {
			g.draw(texture, x(), y(), width, height, true);
		}
	}

	@Override
	public void update(long t) {

	}

	public void resetSize() {
		width = getWidth();
		height = getHeight();
	}

	@Override
	public void dispose() {
		visible = false;
		if (texture != null) {
			texture.dispose();
			texture = null;
		}
	}

	/**
	 * Each call divides both sides by 1.2, so a 120-pixel egg becomes 100 and then about 83.3.
	 * getCollisionBox still uses the full texture size.
	 */
	public void shrink() {
		this.width /= 1.2;
		this.height /= 1.2;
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

}
