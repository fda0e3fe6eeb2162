/*
 * Stores the wall-clock time in milliseconds at which a MediaPlayer finishes in
 * PlaybackTest.completionTime, and logs the callback.
 */
package com.iflytek.diyring;

import android.media.MediaPlayer;
import android.util.Log;

final class CompletionTimeListener implements MediaPlayer.OnCompletionListener {

	@Override
	public synchronized void onCompletion(MediaPlayer player) {
		Log.i("Ringdroid", "Got callback");
		PlaybackTest.completionTime = System.currentTimeMillis();
	}

}
