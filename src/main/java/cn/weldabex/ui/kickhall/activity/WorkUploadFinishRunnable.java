/*
 * Runs on the UI thread after the work upload. It publishes with the listener's convert flag, then
 * deletes the score and pitch files.
 */
package cn.weldabex.ui.kickhall.activity;

class WorkUploadFinishRunnable implements Runnable {
	
	final WorkUploadTaskListener listener;
	
	WorkUploadFinishRunnable(WorkUploadTaskListener workUploadTaskListener) {
		super();
		this.listener = workUploadTaskListener;
	}

	@Override
	public void run() {
			listener.activity.publishConvert(listener.convertFlag);
			
			// 删除原始文件和pitch文件
			listener.activity.deleteScoreAndPitchFile();
		}
	}
