package com.iflytek.pushmessage;

/**
 * Whether the main screen is in front; push messages polled meanwhile are not posted as
 * notifications.
 */
public class PushState {
	private static boolean sInForeground = false;

	public static void setInForeground(boolean inForeground) {
		sInForeground = inForeground;
	}

	public static boolean isInForeground() {
		return sInForeground;
	}
}
