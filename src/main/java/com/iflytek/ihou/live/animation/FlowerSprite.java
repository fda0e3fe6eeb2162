/*
 * Draws one flower texture at a size that can be scaled, keeping it centered horizontally on the
 * screen. scale multiplies the current size and moves the sprite, and resetSize returns it to the
 * texture size. update does nothing, and createUI draws whenever the texture is loaded, without
 * checking visible.
 */
package com.iflytek.ihou.live.animation;

import org.loon.framework.android.game.action.sprite.ISprite;
import org.loon.framework.android.game.core.LObject;
import org.loon.framework.android.game.core.geom.RectBox;
import org.loon.framework.android.game.core.graphics.opengl.GLEx;
import org.loon.framework.android.game.core.graphics.opengl.LTexture;

public class FlowerSprite extends LObject implements ISprite {

	private LTexture texture = null;
	private boolean visible;
	private boolean loaded = false;
	private float width;
	private float height;
	private float screenWidth;
	private float screenHeight;

	public FlowerSprite(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		load();
	}

	/**
	 * Scaling is cumulative. On a 720 by 1280 screen, a 200-pixel flower scaled by 1.5 becomes 300
	 * and moves to (210, 392), with its top at 40% of the spare height.
	 */
	public void scale(float scale) {
		width *= scale;
		height *= scale;
		setLocation((screenWidth - width) / 2, (screenHeight - height) * 0.4f);
	}
	
	public boolean isLoaded() {
		return loaded;
	}
	
	public boolean load() {
		if (!loaded) {
			try {
				texture = new LTexture("assets/flower.png");
				width = texture.getWidth();
				height = texture.getHeight();
				visible = false;
				// This first placement centers the flower vertically, while scale and resetSize
				// put its top at 40% of the spare height.
				setLocation((int) (screenWidth - width) / 2,
						(int) (screenHeight - height) / 2);
				loaded = true;
			} catch (OutOfMemoryError e) {
				texture = null;
				loaded = false;
			}
		}
		return loaded;
	}

	public void resetSize() {
		if (texture != null) {
			width = texture.getWidth();
			height = texture.getHeight();
			// Both casts apply to the spare space before dividing or multiplying, so x is
			// integer-divided and y keeps its fraction.
			setLocation((int) (screenWidth - width) / 2, (int) (screenHeight - height) * 0.4f);
		} else {
			width = 0;
			height = 0;
		}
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

	@Override
	public void dispose() {
		visible = false;
		if (texture != null) {
			texture.dispose();
			texture = null;
		}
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
		// Width follows the scaled size but getHeight reports the texture height, and
		// getCollisionBox uses both.
		return texture == null ? -1 : (int) width;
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
