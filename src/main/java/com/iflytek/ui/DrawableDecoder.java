/*
 * Builds Drawables from image streams with density scaling. loadDrawable decodes through
 * decodeBitmap, which fills in any unset source and target densities in the options.
 * createDrawable then wraps the bitmap as a NinePatchDrawable when it carries a valid nine-patch
 * chunk, otherwise as a BitmapDrawable. A null stream or a failed decode yields null.
 */
package com.iflytek.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;

/**
 * Drawable解码工具
 * 
 * 
 */
public class DrawableDecoder {
	/**
	 * 按资源密度解码位图
	 */
	public static Bitmap decodeBitmap(Resources res, TypedValue value,
			InputStream in, Rect pad, BitmapFactory.Options opts) {
		if (opts == null)
			opts = new BitmapFactory.Options();
		// 设置解码器密度
		if (opts.inDensity == 0 && value != null) {
			// Only densities still at zero are filled in; caller-set values are kept.
			// DENSITY_DEFAULT maps to the 160 dpi baseline, and DENSITY_NONE leaves inDensity at
			// 0, so no scaling applies. For example, a 240 dpi resource on a 320 dpi screen is
			// scaled by 4/3, so 30 px becomes 40 px.
			final int density = value.density;
			if (density == TypedValue.DENSITY_DEFAULT)
				opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
			else if (density != TypedValue.DENSITY_NONE)
				opts.inDensity = density;
		}
		// 设置目标密度
		if (opts.inTargetDensity == 0 && res != null)
			opts.inTargetDensity = res.getDisplayMetrics().densityDpi;
		// 解码位图
		return BitmapFactory.decodeStream(in, pad, opts);
	}

	/**
	 * 创建一个位图填充的drawable
	 */
	private static Drawable createDrawable(Resources res, Bitmap bitmap,
			byte[] chunk, Rect padding, String srcName) {
		if (chunk != null)
			// 创建9路drawable
			return new NinePatchDrawable(res, bitmap, chunk, padding, srcName);
		else
			// 创建位图drawable
			return new BitmapDrawable(res, bitmap);
	}

	/**
	 * 解码并创建一个drawable
	 */
	public static Drawable loadDrawable(Resources res, TypedValue value,
			InputStream is, String srcName, BitmapFactory.Options opts) {
		Drawable d = null;
		if (is != null) {
			// The decoder fills pad with the nine-patch padding, which is passed on to the
			// drawable.
			Rect pad = new Rect();
			// 解码位图
			Bitmap bm = decodeBitmap(res, value, is, pad,
					opts == null ? new BitmapFactory.Options() : opts);
			if (bm != null) {
				// 如支持9路，返回9路chunk，否则返回null
				byte[] chunk = bm.getNinePatchChunk();
				// 不是有效的9路chunk时按普通位图处理
				if (chunk != null && !NinePatch.isNinePatchChunk(chunk)) {
					// An invalid chunk drops both the chunk and the padding, so createDrawable
					// builds a plain BitmapDrawable.
					chunk = null;
					pad = null;
				}
				// 创建drawable
				d = createDrawable(res, bm, chunk, pad, srcName);
			}
		}
		return d;
	}

	private static int decodeCount = 0;
}
