/*
 * Shows the clap count on the activity's clap label as "x" and the number, e.g. 5 gives "x5".
 */
package com.iflytek.ihou.live.control;

class ClapCountRunnable implements Runnable {
	final PkLiveActivity activity;
	final int count;
	ClapCountRunnable(PkLiveActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}
	public void run(){

			activity.clapCountText.setText("x" + count);
	}
	}
