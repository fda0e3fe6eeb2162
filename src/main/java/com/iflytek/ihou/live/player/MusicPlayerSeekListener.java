/*
 * After a seek completes, the shared MediaPlayer is started again and the MusicPlayer marked
 * PLAYING, so a seek leaves playback running even if it was paused before.
 */
package com.iflytek.ihou.live.player;

import android.media.MediaPlayer;

class MusicPlayerSeekListener implements MediaPlayer.OnSeekCompleteListener {
	final MusicPlayer player;

	MusicPlayerSeekListener(MusicPlayer player) {
		this.player = player;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		player.player.start();
		player.setPlayState(MusicPlayer.PlayState.PLAYING);
		player.notifyPrepared();
	}
}
