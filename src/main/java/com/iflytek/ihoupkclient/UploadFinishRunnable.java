/*
 * Sets the upload dialog's progress to 100; onUploadFinish posts it to the UI thread.
 */
package com.iflytek.ihoupkclient;

class UploadFinishRunnable implements Runnable {
	
	UploadFinishRunnable(UploadTaskListener listener){
		  this.listener = listener;
	}
	 final UploadTaskListener listener;

	@Override
	public void run() {
		listener.activity.mTaskHandlerProgressDialog.setProgress(100);
		
	}

}
