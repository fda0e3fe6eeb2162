package com.iflytek.player;

/**
 * Playback events of a PCM player; progress and start carry the position or duration in ms.
 * AudioTrackPlayer reports through PlayerControl, whose events are passed on to these.
 */
public interface PcmPlayListener extends PlayerControl
{
	/**
	 * Duration in ms, also reached through onDuration.
	 */
	public void onPlayStart(int duration);

	public void onPlayProgress(int position);

	public void onPlayPause();

	public void onPlayResume();

	public void onPlayComplete();

	public void onPlayReset();

	public void onPlayRelease();

	public void onPlayError(int error, String info);

	// AudioTrackPlayer.open announces the duration through onDuration
	public default void onDuration(int duration) { onPlayStart(duration); }

	public default void onProgress2(int position) { onPlayProgress(position); }

	public default void onPaused2() { onPlayPause(); }

	public default void onResumed2() { onPlayResume(); }

	public default void onFinished2() { onPlayComplete(); }

	public default void reportError(int error, String message) { onPlayError(error, message); }

	/**
	 * onError has no message, so onPlayError gets null info.
	 */
	public default void onError(int error) { onPlayError(error, null); }

	/**
	 * Opening, prepare, start, buffering and stop events are not passed on.
	 */
	public default void onOpening2() {}

	public default void onPrepare2() {}

	public default void onStarted2() {}

	public default void onBuffering2(int percent) {}

	public default void onStopped2() {}
}
