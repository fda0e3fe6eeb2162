/*
 * Throttles decode progress so that at most one UI update is posted per 100 ms, and hands the
 * decoder the keepLoading flag on every call.
 */
package com.iflytek.diyring;

import com.iflytek.pcm.LoadProgressCallback;

class ProgressListener implements LoadProgressCallback {
	RingdroidEditActivity activity = null;
	ProgressListener(RingdroidEditActivity a) {
		this.activity = a;
	}
	
	
	public boolean reportProgress(double fractionComplete) {
		long now = System.currentTimeMillis();
		// Example: with the last update at 1000 ms, a report at 1080 is skipped and one at 1101 is
		// posted.
		if (now - activity.lastProgressUpdateTime > 100) {
			ProgressUpdateRunnable sa = new ProgressUpdateRunnable(this,fractionComplete);
			activity.handler.post(sa);
			activity.lastProgressUpdateTime = now;
		}
		// Returns keepLoading, which the dismiss listeners set to false.
		return activity.keepLoading;
	}
}
