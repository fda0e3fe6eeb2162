package com.iflytek.ihou.live.control;

/**
 * Runnable that shows the given count as "x" plus the number on the total multiplier view.
 */
class TotalMultiplierRunnable implements Runnable {
	final PkLiveActivity activity;
	final int count;
	TotalMultiplierRunnable(PkLiveActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}
	public void run(){

			activity.totalMultiplierView.setText("x" + count);
	}
}
