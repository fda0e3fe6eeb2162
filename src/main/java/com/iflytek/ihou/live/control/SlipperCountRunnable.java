/*
 * Shows the slipper count as "x" followed by the number, so a count of 3 reads "x3".
 */
package com.iflytek.ihou.live.control;

class SlipperCountRunnable implements Runnable {
	final PkLiveActivity activity;
	final int count;
	SlipperCountRunnable(PkLiveActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}
	public void run(){

			activity.slipperCountText.setText("x" + count);
	}
}
