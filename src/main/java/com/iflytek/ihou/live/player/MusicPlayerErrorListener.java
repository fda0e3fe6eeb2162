/*
 * Maps MediaPlayer errors to MusicPlayer error codes. An unknown error stops playback; a dead
 * media server gets the player released and replaced by a newly initialised MediaPlayer; any other
 * error is only reported.
 */
package com.iflytek.ihou.live.player;

import android.media.MediaPlayer;

import com.iflytek.util.MusicLog;

class MusicPlayerErrorListener implements MediaPlayer.OnErrorListener {
	final MusicPlayer player;

	MusicPlayerErrorListener(MusicPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			player.stop();
			player.notifyError(8);
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			// 释放后重新创建MediaPlayer
			player.player.release();
			try {
				// The pause between release and recreation blocks the calling thread for 300 ms.
				Thread.sleep(300);
			} catch (Exception e) {
				MusicLog.printLog("iHouPkClient", e);
			}
			player.player = new MediaPlayer();
			player.initPlayer();
			player.notifyError(9);
			break;
		default:
			player.notifyError(11);
			break;
		}
		// Returning true marks every error handled, so MediaPlayer does not go on to call its
		// completion listener.
		return true;
	}
}
