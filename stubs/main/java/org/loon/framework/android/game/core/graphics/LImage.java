// Stand-in for the LGame engine's LImage: wraps a Bitmap to make a texture of it.
package org.loon.framework.android.game.core.graphics;

import org.loon.framework.android.game.core.graphics.opengl.LTexture;

import android.graphics.Bitmap;

public class LImage {
	private Bitmap bitmap;

	public LImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** The texture gets a copy of its own, so dispose() of this image leaves it drawable. */
	public LTexture getTexture() {
		return new LTexture(bitmap.copy(bitmap.getConfig(), false));
	}

	public void dispose() {
		bitmap = null;
	}
}
