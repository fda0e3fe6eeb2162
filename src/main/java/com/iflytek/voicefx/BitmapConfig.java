/*
 * Pixel formats a caller picks; BitmapHelper maps each one to the matching Bitmap.Config.
 */
package com.iflytek.voicefx;

public enum BitmapConfig {
	RGB_565,
	ALPHA_8,
	ARGB_4444,
	ARGB_8888
}
