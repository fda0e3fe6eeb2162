/*
 * Shows score upload progress in the waiting dialog, worked out on the UI thread from the
 * confirmed byte count and the file's total size.
 */
package cn.weldabex.ui.kickhall.activity;

class ScoreUploadPercentRunnable implements Runnable {
	final ScoreUploadTaskListener listener;
	private float finishSize; 
	ScoreUploadPercentRunnable(
			ScoreUploadTaskListener scoreUploadTaskListener,float finishSize) {
		this.listener = scoreUploadTaskListener;
		this.finishSize = finishSize;
	}

	@Override
	public void run() {
		// The float result is truncated, so 1023 of 2048 bytes shows 49%.
		int c = (int)(finishSize*100.0F / listener.activity.mUploadScoreItem.mFileTotalSize);
		if (listener.activity.mWaitingProgressBar != null) {
			listener.activity.mWaitingProgressBar.setMessage("上传score文件中 " + c + "%");
		}
	}
}
