/*
 * Forwards MediaPlayer buffering progress, a percentage, to MusicPlayer.notifyBuffering without
 * changing any state.
 */
package com.iflytek.ihou.live.player;

import android.media.MediaPlayer;

class MusicPlayerBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final MusicPlayer player;

	MusicPlayerBufferingListener(MusicPlayer player) {
		this.player = player;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		player.notifyBuffering(percent);
	}
}
