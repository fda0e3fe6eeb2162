package com.iflytek.player;

/**
 * Listener of AudioTrackPlayer: the PlayerCallback events plus opening, resuming, progress (ms),
 * the duration once known (onDuration) and errors with a message.
 */
public interface PlayerControl extends PlayerCallback
{
	public void onOpening2();

	public void onResumed2();

	public void onProgress2(int position);

	/**
	 * Length in ms once known; PcmPlayListener passes it on as onPlayStart.
	 */
	public void onDuration(int duration);

	public void reportError(int error, String message);
}
