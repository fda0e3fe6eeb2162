/*
 * Plays a six-frame egg animation once and then hides itself. setVisible resets frameIndex to -1,
 * and each timer tick in update moves it on by one. createUI draws the frame at that index only
 * while the sprite is visible and the index is 0 or more. Textures load in the constructor; after
 * dispose, getWidth and getHeight return -1.
 */
package com.iflytek.ihou.live.animation;

import org.loon.framework.android.game.action.sprite.Animation;
import org.loon.framework.android.game.action.sprite.ISprite;
import org.loon.framework.android.game.core.LObject;
import org.loon.framework.android.game.core.geom.RectBox;
import org.loon.framework.android.game.core.graphics.opengl.GLEx;
import org.loon.framework.android.game.core.graphics.opengl.LTexture;
import org.loon.framework.android.game.core.timer.LTimer;

public class EggAnimation extends LObject implements ISprite {
	private Animation animation;
	private boolean visible;
	private LTexture[] frames = null;
	private LTimer timer = null;
	/**
	 * -1 means no frame is due; drawn indexes run from 0 to 5.
	 */
	private int frameIndex = -1;
	private boolean loaded = false;
	private final String[] imageNames = { "assets/egg1.png",
			"assets/egg2.png", "assets/egg3.png", "assets/egg4.png",
			"assets/egg5.png", "assets/egg6.png" };

	public EggAnimation() {
		load();
	}

	/**
	 * On OutOfMemoryError it disposes the textures already created, leaves loaded false and
	 * requests garbage collection, so a later call can retry.
	 */
	public boolean load() {
		if (!loaded) {
			try {
				frames = new LTexture[imageNames.length];
				for (int i = 0; i < frames.length; i++) {
					frames[i] = new LTexture(imageNames[i]);
				}
				timer = new LTimer(10);
				animation = Animation.getDefaultAnimation(frames, -1, 50);
				visible = false;
				loaded = true;
			} catch (OutOfMemoryError e) {
				for (LTexture img : frames) {
					if (img != null && !img.isRecycled()) {
						img.dispose();
					}
				}
				loaded = false;
				frames = null;
				System.gc();
			}
		}
		return loaded;
	}
	
	public boolean isLoaded() {
		return loaded;
	}
	
	@Override
	public void createUI(GLEx g) {
		if (animation != null && isVisible() && frameIndex > -1) {
			g.draw(animation.getSpriteImage(frameIndex), x(), y(),
					animation.getSpriteImage(frameIndex).getWidth(), animation
							.getSpriteImage(frameIndex).getHeight(), true);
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
		frameIndex = -1;
	}

	@Override
	public void update(long t) {
		if (timer.action(t)) {
			// After setVisible(true), ticks take the index from -1 up to 5, and each frame is
			// drawn for one tick. The tick that finds 5 hides the sprite and resets the index to
			// -1. The count also cycles while the sprite is hidden.
			if (frameIndex++ == 5) {
				setVisible(false);
			} else {
				animation.update(t);
			}
		}
	}
}
