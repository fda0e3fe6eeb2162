/*
 * Runnable that releases one MediaPlayer, logging any exception instead of letting it end the
 * thread that runs the task.
 */
package com.iflytek.ihou.live.player;

import android.media.MediaPlayer;

import com.iflytek.util.MusicLog;

class MediaPlayerReleaseTask implements Runnable {
	final MusicPlayer musicPlayer;
	final MediaPlayer mediaPlayer;

	MediaPlayerReleaseTask(MusicPlayer musicPlayer, MediaPlayer mediaPlayer) {
		this.musicPlayer = musicPlayer;
		this.mediaPlayer = mediaPlayer;
	}

	@Override
	public void run() {
		try {
			mediaPlayer.release();
		} catch (Exception e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}
}
