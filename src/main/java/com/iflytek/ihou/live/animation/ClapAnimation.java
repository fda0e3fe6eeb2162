/*
 * Shows a two-frame clap animation built from bundled textures, loaded once in the constructor and
 * placed near the middle of the screen. update advances the frame only when the LTimer built from
 * the constructor interval fires. createUI draws the current frame whenever the animation exists,
 * without checking the visible flag. After dispose there is no animation, so createUI draws
 * nothing and getWidth and getHeight return -1.
 */
package com.iflytek.ihou.live.animation;

import android.graphics.Bitmap;

import org.loon.framework.android.game.action.sprite.Animation;
import org.loon.framework.android.game.action.sprite.ISprite;
import org.loon.framework.android.game.core.LObject;
import org.loon.framework.android.game.core.geom.RectBox;
import org.loon.framework.android.game.core.graphics.opengl.GLEx;
import org.loon.framework.android.game.core.graphics.opengl.LTexture;
import org.loon.framework.android.game.core.timer.LTimer;

public class ClapAnimation extends LObject implements ISprite {
	private Animation animation = null;
	private boolean visible;
	private boolean loaded = false;
	private LTexture[] textures = null;
	private LTimer timer = null;
	private final String[] imageNames = { "assets/clap.png", "assets/clap1.png" };
	private int screenWidth;
	private int screenHeight;

	/**
	 * On a 720 by 1280 screen the sprite goes to (297, 454): 360 minus 63 across and 512 minus 58
	 * down.
	 */
	public ClapAnimation(long tm, int width, int height) {
		timer = new LTimer(tm);
		screenWidth = width;
		screenHeight = height;
		load();
	}
	
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Returns true once loaded. On OutOfMemoryError it disposes whatever textures were created and
	 * leaves loaded false, so a later call can retry.
	 */
	public boolean load() {
		if (!loaded) {
			try {
				textures = new LTexture[imageNames.length];
				for (int i = 0; i < textures.length; i++) {
					textures[i] = new LTexture(imageNames[i],
							Bitmap.Config.ARGB_8888);
				}
				animation = Animation.getDefaultAnimation(textures, -1, 50);
				// 水平方向以屏幕中心偏移，垂直方向位于屏幕高度40%处之上
				setLocation(screenWidth / 2 - 63, screenHeight * 0.4f - 58);
				visible = false;
				loaded = true;
			} catch (OutOfMemoryError e) {
				for (LTexture img : textures) {
					if (img != null && !img.isRecycled()) {
						img.dispose();
					}
				}
				textures = null;
				loaded = false;
			}
		}
		return loaded;
	}

	@Override
	public void createUI(GLEx arg0) {
		if (animation != null && animation.getSpriteImage() != null) {
			arg0.draw(animation.getSpriteImage(), x(), y(),
					animation.getSpriteImage().getWidth(), animation
							.getSpriteImage().getHeight(), true);
		}
	}

	@Override
	public void dispose() {
		visible = false;
		if (animation != null) {
			animation.disposeAll();
			animation = null;
		}
	}

	@Override
	public float getAlpha() {
		return 0.0f;
	}

	@Override
	public LTexture getBitmap() {
		return null;
	}

	@Override
	public RectBox getCollisionBox() {
		return null;
	}

	@Override
	public int getHeight() {
		return animation != null ? animation.getSpriteImage().getHeight() : -1;
	}

	@Override
	public int getWidth() {

		return animation != null ? animation.getSpriteImage().getWidth() : -1;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean v) {

		visible = v;
	}

	@Override
	public void update(long t) {
		// The animation moves on only when the timer reports a tick for the interval given to the
		// constructor.
		if (timer.action(t)) {
			animation.update(t);
		}
	}

}
