package com.iflytek.pcm;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * Resampling of recorded audio from 44100 Hz to 22050 Hz: each output sample is the mean of two
 * input samples (16-bit little-endian mono).
 */
public class NativeSampleRateConvertTest {

	@Test
	public void halvesTheRateByAveragingSamplePairs() {
		byte[] in = { 100, 0, 44, 1, (byte) 0x38, (byte) 0xff, (byte) 0x70, (byte) 0xfe, 1, 0 };
		// 100 and 300 give 200; -200 and -400 give -300; the odd last byte pair is dropped
		byte[] out = NativeSampleRateConvert.convert44KTo22K(in, 8);
		assertArrayEquals(new byte[] { (byte) 200, 0, (byte) 0xd4, (byte) 0xfe }, out);
	}
}
