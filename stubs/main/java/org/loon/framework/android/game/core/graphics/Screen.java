// Stand-in for the LGame engine's Screen: a background, the game's own drawing and its sprites,
// ticked by the activity's timer (alter) at the screen's frame rate.
package org.loon.framework.android.game.core.graphics;

import java.util.ArrayList;
import java.util.List;

import org.loon.framework.android.game.action.sprite.ISprite;
import org.loon.framework.android.game.core.graphics.opengl.GLEx;
import org.loon.framework.android.game.core.graphics.opengl.LTexture;
import org.loon.framework.android.game.core.input.LTouch;
import org.loon.framework.android.game.core.input.LTransition;
import org.loon.framework.android.game.core.timer.LTimerContext;

public abstract class Screen {
	private List<ISprite> sprites = new ArrayList<ISprite>();
	private LTexture background;
	private int fps = 30;

	public void onLoad() {
	}

	public abstract void alter(LTimerContext timer);

	public abstract void draw(GLEx g);

	public abstract void touchDown(LTouch touch);

	public abstract void touchMove(LTouch touch);

	public abstract void touchUp(LTouch touch);

	public LTransition onTransition() {
		return null;
	}

	public void add(ISprite sprite) {
		sprites.add(sprite);
	}

	public List<ISprite> getSprites() {
		return sprites;
	}

	public void removeAll() {
		sprites.clear();
	}

	public void setBackground(LTexture background) {
		this.background = background;
	}

	public void setFPS(int fps) {
		this.fps = fps;
	}

	public int getFPS() {
		return fps;
	}

	/** One frame: background (over the whole view), the screen's drawing, then the visible sprites. */
	public void createUI(GLEx g, int width, int height) {
		if (background != null) {
			g.draw(background, 0, 0, width, height, true);
		}
		draw(g);
		for (ISprite sprite : new ArrayList<ISprite>(sprites)) {
			if (sprite.isVisible()) {
				sprite.createUI(g);
			}
		}
	}

	/** One tick: the sprites, then the screen's alter. */
	public void tick(LTimerContext timer) {
		for (ISprite sprite : new ArrayList<ISprite>(sprites)) {
			sprite.update(timer.timeSinceLastUpdate);
		}
		alter(timer);
	}

	public void dispose() {
		for (ISprite sprite : sprites) {
			sprite.dispose();
		}
	}
}
