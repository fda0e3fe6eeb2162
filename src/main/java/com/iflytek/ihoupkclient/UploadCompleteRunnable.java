/*
 * Sets the upload progress dialog to 100 when run, marking the upload as complete.
 */
package com.iflytek.ihoupkclient;

class UploadCompleteRunnable implements Runnable {

	final ChallengeResultActivity activity;

	UploadCompleteRunnable(ChallengeResultActivity activity) {
		this.activity = activity;
	}
	public void run() {
		activity.mTaskHandlerProgressUpLoadCoverDialog.setProgress(100);
	}
}
