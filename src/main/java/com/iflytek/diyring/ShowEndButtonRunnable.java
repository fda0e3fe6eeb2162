package com.iflytek.diyring;

/**
 * Marks the end marker visible and makes it fully opaque.
 */
class ShowEndButtonRunnable implements Runnable {
	RingdroidEditActivity activity = null;
	
	ShowEndButtonRunnable(RingdroidEditActivity activity){
		this.activity = activity;
	}
	
	public void run() {
		activity.endVisible = true;
		activity.endMarker.setAlpha(255);
	}
}
