/*
 * Shows the lip count on the activity's lip label as "x" and the number, e.g. 2 gives "x2".
 */
package com.iflytek.ihou.live.control;

class LipCountRunnable implements Runnable {
	final PkLiveActivity activity;
	final int count;
	LipCountRunnable(PkLiveActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}
	public void run(){
			activity.lipCountText.setText("x" + count);
	}
}
