package com.iflytek.ihou.live.control;

/**
 * Runnable that shows the given count as "x" plus the number on the combo multiplier view.
 */
class ComboMultiplierRunnable implements Runnable {
	final PkLiveActivity activity;
	final int count;
	ComboMultiplierRunnable(PkLiveActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}
	public void run(){

			activity.comboMultiplierView.setText("x" + count);
	}
	}
