/*
 * Shows the confirmed work upload size as a whole percentage of the file total, e.g. 512 of 2048
 * bytes gives 25%.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

class WorkUploadPercentRunnable implements Runnable {
	final WorkUploadTaskListener listener;
	private float finishSize; 
	WorkUploadPercentRunnable(
			WorkUploadTaskListener workUploadTaskListener, float finishSize) {
		this.listener = workUploadTaskListener;
		this.finishSize=finishSize;
	}

	@Override
	public void run() {
		// The float result is truncated, so 99.9 shows as 99.
		int c =(int)( finishSize*100.0F / listener.activity.mUploadItem.mFileTotalSize);
		if (listener.activity.mWaitingProgressBar != null) {
			listener.activity.mWaitingProgressBar.setMessage(listener.activity.getString(R.string.work_upload) + " " + c + "%");
		}
	}
}
