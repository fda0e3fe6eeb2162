/*
 * Background thread that first runs the playback test against the activity's private preferences,
 * then prepares a FadingMediaPlayer on the source file for the music stream.
 */
package com.iflytek.diyring;

import java.io.IOException;

import android.content.Context;
import android.media.AudioManager;

import com.iflytek.player.FadingMediaPlayer;

class PlayerLoadThread extends Thread {
	
	RingdroidEditActivity activity = null;
	
	PlayerLoadThread(RingdroidEditActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.playbackTestResult = PlaybackTest.check(activity
				.getPreferences(Context.MODE_PRIVATE));
		try {
			FadingMediaPlayer player = new FadingMediaPlayer();
			player.setDataSource(activity.sourceFile.getAbsolutePath());
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.prepare();
			// Assigned to the activity only once prepare succeeds; on IOException it is not
			// assigned and the error is posted to the handler.
			activity.player = player;
		} catch (IOException e) {
			PlayerErrorRunnable sa = new PlayerErrorRunnable(this);
			activity.handler.post(sa);
		}
	}
}
