package com.iflytek.diyring;

/**
 * Marks the start marker visible and makes it fully opaque.
 */
class ShowStartButtonRunnable implements Runnable {
	RingdroidEditActivity activity = null;
	
	ShowStartButtonRunnable(RingdroidEditActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.startVisible = true;
		activity.startMarker.setAlpha(255);
	}
}
