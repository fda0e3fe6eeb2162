package com.iflytek.stream.player.item;

/**
 * Format of a PCM source.
 */
public class PcmFormat {
	/**
	 * Samples per second per channel; bitsPerSample is the size of one channel's sample.
	 */
	public int sampleRate;
	public int channels;
	public int bitsPerSample;
}
