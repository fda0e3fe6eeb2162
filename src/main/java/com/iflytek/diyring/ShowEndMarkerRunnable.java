/*
 * When run, marks the end marker visible and makes it fully opaque with alpha 255.
 */
package com.iflytek.diyring;

class ShowEndMarkerRunnable implements Runnable {
	RingdroidEditActivity activity = null;
	
	ShowEndMarkerRunnable(RingdroidEditActivity activity){
		this.activity = activity;
	}
	
	public void run() {
		activity.endVisible = true;
		activity.endMarker.setAlpha(255);
	}
}
