package com.iflytek.player;

/**
 * Player whose duration and position (ms) a PlaybackTimer reads.
 */
public interface ProgressSource
{
	public int getDuration();

	/**
	 * Read by PlaybackTimer.start2 to resync the counted time.
	 */
	public int getCurrentPosition();
}
