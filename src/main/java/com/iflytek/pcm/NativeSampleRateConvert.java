package com.iflytek.pcm;

/**
 * Converts 16-bit mono PCM from 44100 Hz to 22050 Hz: each output sample is the mean of two input
 * samples, so the output holds half the bytes.
 */
public class NativeSampleRateConvert {

	public static void init() {
	}

	public static byte[] convert44KTo22K(byte[] in, int length) {
		// Four input bytes make one output sample: 10 bytes give 4 output bytes, and the last 2
		// are dropped.
		byte[] out = new byte[length / 4 * 2];
		for (int i = 0, o = 0; o < out.length; i += 4, o += 2) {
			int a = (short) ((in[i] & 0xff) | (in[i + 1] << 8));
			int b = (short) ((in[i + 2] & 0xff) | (in[i + 3] << 8));
			// Summed as int, so two shorts cannot overflow.
			int s = (a + b) / 2;
			out[o] = (byte) s;
			out[o + 1] = (byte) (s >> 8);
		}
		return out;
	}

	public static void uninit() {
	}
}
