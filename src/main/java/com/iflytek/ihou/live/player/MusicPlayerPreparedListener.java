/*
 * Starts playback as soon as the MediaPlayer is prepared, marking the MusicPlayer PLAYING and
 * sending seek-complete and prepared notifications.
 */
package com.iflytek.ihou.live.player;

import android.media.MediaPlayer;

class MusicPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final MusicPlayer player;

	MusicPlayerPreparedListener(MusicPlayer player) {
		this.player = player;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		player.notifySeekComplete();

		player.player.start();
		player.setPlayState(MusicPlayer.PlayState.PLAYING);
		player.notifyPrepared();

		// When stopRequested was set, it is cleared and playback seeks back to the stored
		// currentPosition, unless that is 0 or less.
		if (player.stopRequested) {
			player.stopRequested = false;
			if (player.currentPosition > 0) {
				player.player.seekTo(player.currentPosition);
			}
		}
	}

}
