package com.iflytek.ihou.live.control;

/**
 * Runnable that shows the given count as "x" plus the number, for example "x3", on the score
 * multiplier view.
 */
class ScoreMultiplierRunnable implements Runnable {
	final PkLiveActivity activity;
	final int count;
	ScoreMultiplierRunnable(PkLiveActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}
	public void run(){

			activity.scoreMultiplierView.setText("x" + count);
	}
}
