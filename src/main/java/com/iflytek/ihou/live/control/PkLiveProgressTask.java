package com.iflytek.ihou.live.control;

/**
 * Passes a progress value to the activity, widened to double.
 */
class PkLiveProgressTask implements Runnable {
	final PkLiveActivity activity;
	final float progress;

	PkLiveProgressTask(PkLiveActivity pkLiveActivity, float f) {
		activity = pkLiveActivity;
		progress = f;
	}

	@Override
	public void run() {
		activity.updateProgress((double) progress);
	}
}
