/*
 * Starts the pitch file upload after the score upload and passes on the listener's upload flag.
 */
package cn.weldabex.ui.kickhall.activity;

class ScorePitchUploadRunnable implements Runnable {
	final ScoreUploadTaskListener listener;
	ScorePitchUploadRunnable(
			ScoreUploadTaskListener scoreUploadTaskListener) {
		super();
		this.listener = scoreUploadTaskListener;
	}
	@Override
	public void run() {
		listener.activity.uploadOfflinePitchFile(listener.uploadFlag);
	}

}
