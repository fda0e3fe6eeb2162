/*
 * Shows the firework count on the activity's firework label as "x" and the number, e.g. 12 gives
 * "x12".
 */
package com.iflytek.ihou.live.control;

class FireworkCountRunnable implements Runnable {
	final PkLiveActivity activity;
	final int count;
	FireworkCountRunnable(PkLiveActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}
	public void run(){

			activity.fireworkCountText.setText("x" + count);
	}
}
