/*
 * When run, gives the activity's record button a fixed background resource and makes it clickable
 * again.
 */
package com.iflytek.ihou.live.control;

class EngineStartedRunnable implements Runnable {
	final PkLiveActivity activity;

	EngineStartedRunnable(PkLiveActivity pkLiveActivity) {
		activity = pkLiveActivity;
	}

	@Override
	public void run() {
		activity.recordButton
				.setBackgroundResource(2130838224);
		activity.recordButton.setClickable(true);
	}
}
