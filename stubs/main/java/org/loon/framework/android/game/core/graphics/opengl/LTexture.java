// Stand-in for the LGame engine's LTexture: an image (an Android Bitmap) that GLEx draws.
// An "assets/..." path is read from the app's assets; an image that is not there stays empty
// (0x0, draws nothing).
package org.loon.framework.android.game.core.graphics.opengl;

import java.io.InputStream;

import org.loon.framework.android.game.core.LSystem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class LTexture {
	Bitmap bitmap;

	public LTexture(String path) {
		this(path, Bitmap.Config.ARGB_8888);
	}

	public LTexture(String path, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		try {
			InputStream in = LSystem.getActivity().getAssets().open(path.startsWith("assets/") ? path.substring(7) : path);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (java.io.IOException e) {
			bitmap = null;
		}
	}

	public LTexture(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	public boolean isRecycled() {
		return bitmap == null || bitmap.isRecycled();
	}

	public void dispose() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
