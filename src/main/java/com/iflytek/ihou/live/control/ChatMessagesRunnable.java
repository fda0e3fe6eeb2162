/*
 * Passes a list of chat messages to the activity's appendMessage when run; the list is held by
 * reference from construction until then.
 */
package com.iflytek.ihou.live.control;

import java.util.ArrayList;

class ChatMessagesRunnable implements Runnable {
	final PkLiveActivity activity;
	final ArrayList items;

	ChatMessagesRunnable(PkLiveActivity pkLiveActivity, ArrayList arraylist) {
		activity = pkLiveActivity;
		items = arraylist;
	}

	@Override
	public void run() {
		activity.appendMessage(items);
	}
}
