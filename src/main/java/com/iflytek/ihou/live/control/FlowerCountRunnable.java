/*
 * Shows the flower count on the activity's flower label as "x" and the number, e.g. 7 gives "x7".
 */
package com.iflytek.ihou.live.control;

class FlowerCountRunnable implements Runnable {
	final PkLiveActivity activity;
	final int count;
	FlowerCountRunnable(PkLiveActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}
	public void run(){

			activity.flowerCountText.setText("x" + count);
	}
	}
