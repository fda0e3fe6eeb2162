/*
 * Ignores every info event; returning false tells MediaPlayer the event was not handled.
 */
package com.iflytek.ihou.live.player;

import android.media.MediaPlayer;

class MusicPlayerInfoListener implements MediaPlayer.OnInfoListener {
	final MusicPlayer player;

	MusicPlayerInfoListener(MusicPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}
}
