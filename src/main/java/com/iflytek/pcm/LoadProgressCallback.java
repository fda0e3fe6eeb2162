package com.iflytek.pcm;

/**
 * Told the loaded fraction (0..1) while a sound file is read; returning false stops the read.
 */
public interface LoadProgressCallback {
	/**
	 * Called once per frame. On false, WavEncoder stops and the remaining gains stay zero.
	 */
	public boolean reportProgress(double fractionComplete);
}
