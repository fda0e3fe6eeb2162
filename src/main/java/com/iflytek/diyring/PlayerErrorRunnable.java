/*
 * Posted to the handler when the player fails to prepare; calls the activity's handleError.
 */
package com.iflytek.diyring;

class PlayerErrorRunnable implements Runnable {
	PlayerLoadThread al = null;
	PlayerErrorRunnable(PlayerLoadThread alt) {
		al = alt;
	}
	
	public void run() {
		al.activity.handleError();
	}
}
