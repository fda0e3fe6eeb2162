/*
 * Single-callback listener for the completion of playback.
 */
package com.iflytek.media.streamaudioplayer;

public interface IPlayComplete {
	void onPlayComplete();
}
