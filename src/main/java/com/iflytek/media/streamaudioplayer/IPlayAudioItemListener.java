/*
 * Listener contract for playback events tied to one DataItem, a begin and an end, plus one event
 * that carries no item.
 */
package com.iflytek.media.streamaudioplayer;

public interface IPlayAudioItemListener {
	public void onBeginPlayAudioItem(DataItem item);

	public void onEndPlayAudioItem(DataItem item);

	public void onPlayAudioItemOver();
}
