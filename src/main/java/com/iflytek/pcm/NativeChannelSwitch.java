package com.iflytek.pcm;

/**
 * Makes 16-bit stereo PCM play one channel on both sides, in place.
 */
public class NativeChannelSwitch {

	public static void switchToLeft(byte[] buffer, int length) {
		// Each 4-byte frame is left low, left high, right low, right high. A trailing partial
		// frame is left unchanged.
		for (int i = 0; i + 3 < length; i += 4) {
			buffer[i + 2] = buffer[i];
			buffer[i + 3] = buffer[i + 1];
		}
	}

	public static void switchToRight(byte[] buffer, int length) {
		for (int i = 0; i + 3 < length; i += 4) {
			buffer[i] = buffer[i + 2];
			buffer[i + 1] = buffer[i + 3];
		}
	}
}
