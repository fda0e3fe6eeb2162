package com.iflytek.player;

/**
 * Receives the smoothed play time in milliseconds from a PlaybackTimer.
 */
public interface TimeListener
{
	/**
	 * Called on the PlaybackTimer's thread, about every 100 ms.
	 */
	public void onTimeChanged(int time);
}
