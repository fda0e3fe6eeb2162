package com.iflytek.pushmessage;

/**
 * Whether the main screen is in front; meanwhile push messages are not asked for, nor posted as
 * notifications.
 */
public class PushState {
	/**
	 * Kept only in memory, so a new process starts as not in foreground.
	 */
	private static boolean sInForeground = false;

	public static void setInForeground(boolean inForeground) {
		sInForeground = inForeground;
	}

	public static boolean isInForeground() {
		return sInForeground;
	}
}
