/*
 * When run, calls the activity's updateDisplay so a display refresh can be posted to a handler.
 */
package com.iflytek.diyring;

class RefreshRunnable implements Runnable {
	RingdroidEditActivity activity = null;
	RefreshRunnable(RingdroidEditActivity a) {
		this.activity = a;
	}
	
	public void run() {
		activity.updateDisplay();
	}
}
