package com.iflytek.ihou.live.control;

import java.util.ArrayList;

/**
 * Hands a list to the activity to refresh its song list.
 */
class PkLiveListRefreshTask implements Runnable {
	final PkLiveActivity activity;
	final ArrayList items;

	PkLiveListRefreshTask(PkLiveActivity pkLiveActivity, ArrayList arraylist) {
		activity = pkLiveActivity;
		items = arraylist;
	}

	@Override
	public void run() {
		activity.updateSongList(items);
	}
}
