// Stand-in for the LGame engine's Animation: frames shown in turn, each for a fixed time.
package org.loon.framework.android.game.action.sprite;

import org.loon.framework.android.game.core.graphics.opengl.LTexture;

public class Animation {
	private LTexture[] frames;
	private long frameTime;
	private long passed;
	private int index;

	/** maxFrames -1 uses every frame; frameTime is in milliseconds. */
	public static Animation getDefaultAnimation(LTexture[] frames, int maxFrames, int frameTime) {
		Animation animation = new Animation();
		int count = (maxFrames < 0 || maxFrames > frames.length) ? frames.length : maxFrames;
		animation.frames = new LTexture[count];
		System.arraycopy(frames, 0, animation.frames, 0, count);
		animation.frameTime = frameTime;
		return animation;
	}

	public void update(long elapsed) {
		passed += elapsed;
		while (passed >= frameTime && frames.length > 0) {
			passed -= frameTime;
			index = (index + 1) % frames.length;
		}
	}

	public LTexture getSpriteImage() {
		return frames.length == 0 ? null : frames[index];
	}

	public LTexture getSpriteImage(int i) {
		return frames[i];
	}

	public void disposeAll() {
		for (LTexture frame : frames) {
			if (frame != null) {
				frame.dispose();
			}
		}
	}
}
