package com.iflytek.player;

/**
 * Playback events of a PCM player; progress and start carry the position or duration in ms.
 */
public interface PcmPlayListener
{
	public void onPlayStart(int duration);

	public void onPlayProgress(int position);

	public void onPlayPause();

	public void onPlayResume();

	public void onPlayComplete();

	public void onPlayReset();

	public void onPlayRelease();

	public void onPlayError(int error, String info);
}
