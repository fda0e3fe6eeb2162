/*
 * Shows the upload task's own progress percent in the waiting dialog, cut to an int when the
 * runnable is built and raised to zero if negative.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

class WorkUploadProgressRunnable implements Runnable {
	final WorkUploadTaskListener listener;
	private int percent;

	WorkUploadProgressRunnable(
			WorkUploadTaskListener workUploadTaskListener, double c) {
		this.listener = workUploadTaskListener;
		// Drops the fraction, so 42.9 becomes 42.
		this.percent = (int) c;
	}

	@Override
	public void run() {
		if (percent < 0) {
			percent = 0;
		}

		percent = Math.round(percent * 10) / 10;

		if (listener.activity.mWaitingProgressBar != null) {
			listener.activity.mWaitingProgressBar.setMessage(listener.activity.getString(R.string.work_upload) + " " + percent + "%");
		}
	}
}
