package com.iflytek.pcm;

/**
 * Copies PCM for output. Stereo input with type 0 plays the left channel on both sides, type 1 the
 * right channel; any other type (or mono input) copies the samples unchanged. frameBytes is the
 * size of one sample frame (4 for 16-bit stereo).
 */
public class NativePcmUtil {

	public static void switchChannel(int channels, int type, int frameBytes, byte[] in, int offset,
			byte[] out, int length) {
		System.arraycopy(in, offset, out, 0, length);
		if (channels != 2 || type > 1) {
			return;
		}
		// half is one channel's bytes: type 0 copies the first half over the second, type 1 the
		// second over the first. A trailing partial frame stays as copied.
		int half = frameBytes / 2;
		for (int i = 0; i + frameBytes <= length; i += frameBytes) {
			int from = type == 0 ? i : i + half;
			int to = type == 0 ? i + half : i;
			System.arraycopy(out, from, out, to, half);
		}
	}
}
