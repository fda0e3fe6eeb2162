package com.iflytek.diyring;

import android.content.SharedPreferences;

/**
 * Whether this device's player reports the end of playback on time, so the editor can trust the
 * completion callback (CompletionTimeListener records when it came). The result is kept in the
 * editor's preferences; until a test has stored one, the player is trusted.
 */
final class PlaybackTest {
	/**
	 * Static, so one value is shared by every editor in the process.
	 */
	static long completionTime = 0;

	static boolean check(SharedPreferences prefs) {
		return prefs.getBoolean("playback_test_ok", true);
	}
}
