/*
 * When run, forwards the stored float play progress to the activity's onPlayProgress, widened to
 * double.
 */
package com.iflytek.ihou.live.control;

class EngineProgressRunnable implements Runnable {
	final PkLiveActivity activity;
	final float progress;

	EngineProgressRunnable(PkLiveActivity pkLiveActivity, float f) {
		activity = pkLiveActivity;
		progress = f;
	}

	@Override
	public void run() {
		activity.onPlayProgress((double) progress);
	}
}
