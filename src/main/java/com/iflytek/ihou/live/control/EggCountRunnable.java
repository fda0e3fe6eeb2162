/*
 * Shows the egg count on the activity's egg label as "x" and the number, e.g. 3 gives "x3".
 */
package com.iflytek.ihou.live.control;

class EggCountRunnable implements Runnable {
	final PkLiveActivity activity;
	final int count;
	EggCountRunnable(PkLiveActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}
	public void run(){

			activity.eggCountText.setText("x" + count);
	}
}
