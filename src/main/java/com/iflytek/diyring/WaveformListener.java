/*
 * Callbacks for scrolling, zooming and flinging the waveform; FlingListener feeds flingBy with the
 * horizontal velocity of a fling.
 */
package com.iflytek.diyring;

//Definition of our callback interface.
public interface WaveformListener {
	public void scrollTo(float secondsOffset);
	public void zoomTo(float secondsPerPixel);
	public void zoomIn();
	public void zoomOut();
	public void flingBy(float velocityX);
}
