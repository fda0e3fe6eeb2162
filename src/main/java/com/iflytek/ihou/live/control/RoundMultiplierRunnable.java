package com.iflytek.ihou.live.control;

/**
 * Runnable that shows the given count as "x" plus the number on the round multiplier view.
 */
class RoundMultiplierRunnable implements Runnable {
	final PkLiveActivity activity;
	final int count;
	RoundMultiplierRunnable(PkLiveActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}
	public void run(){
			activity.roundMultiplierView.setText("x" + count);
	}
}
