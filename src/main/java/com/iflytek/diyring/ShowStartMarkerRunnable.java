/*
 * When run, marks the start marker visible and makes it fully opaque with alpha 255.
 */
package com.iflytek.diyring;

class ShowStartMarkerRunnable implements Runnable {
	RingdroidEditActivity activity = null;
	
	ShowStartMarkerRunnable(RingdroidEditActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.startVisible = true;
		activity.startMarker.setAlpha(255);
	}
}
