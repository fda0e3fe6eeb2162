/*
 * Sets the upload progress dialog to the given value when run. The double is truncated toward
 * zero, so 42.9 shows as 42.
 */
package com.iflytek.ihoupkclient;

class UploadProgressRunnable implements Runnable {
	final ChallengeResultActivity activity;
	final double progress;

	UploadProgressRunnable(ChallengeResultActivity activity, double progress) {
		this.activity = activity;
		this.progress = progress;
	}

	public void run() {
		activity.mTaskHandlerProgressUpLoadCoverDialog.setProgress((int) progress);
	}
}
