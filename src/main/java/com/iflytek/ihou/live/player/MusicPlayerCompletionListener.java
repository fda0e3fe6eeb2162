/*
 * On completion, the MusicPlayer is set back to READY before listeners are notified, so they
 * already see the ready state.
 */
package com.iflytek.ihou.live.player;

import android.media.MediaPlayer;

class MusicPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final MusicPlayer player;

	MusicPlayerCompletionListener(MusicPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.setPlayState(MusicPlayer.PlayState.READY);
		player.notifyCompletion();
	}
}
