/*
 * Calls the edit activity's onPlaybackCompleted when its MediaPlayer reaches the end; the callback
 * is synchronized on this listener.
 */
package com.iflytek.diyring;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	RingdroidEditActivity activity = null;
	PlaybackCompletionListener(RingdroidEditActivity a) {
		this.activity = a;
	}
	
	@Override
	public synchronized void onCompletion(MediaPlayer player) {
		activity.onPlaybackCompleted();
	}
	
}
