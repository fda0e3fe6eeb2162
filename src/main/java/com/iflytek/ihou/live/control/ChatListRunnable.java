/*
 * Hands a chat message list to the activity's replaceMessageList when run, so the replacement
 * happens on whatever thread runs this runnable.
 */
package com.iflytek.ihou.live.control;

import java.util.ArrayList;

class ChatListRunnable implements Runnable {
	final PkLiveActivity activity;
	final ArrayList items;

	ChatListRunnable(PkLiveActivity pkLiveActivity, ArrayList arraylist) {
		activity = pkLiveActivity;
		items = arraylist;
	}

	@Override
	public void run() {
		activity.replaceMessageList(items);
	}
}
