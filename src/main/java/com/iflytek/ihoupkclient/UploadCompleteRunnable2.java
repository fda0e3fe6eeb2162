/*
 * Runs on the UI thread after a finished upload: dismisses the progress dialog if present and
 * refreshes the grid adapter with the merged photos.
 */
package com.iflytek.ihoupkclient;

class UploadCompleteRunnable2 implements Runnable {
      
	UploadCompleteRunnable2(UploadTaskListener listener){
		  this.listener = listener;
	}
	 final UploadTaskListener listener;

	@Override
	public void run() {
	   if (listener.activity.mTaskHandlerProgressDialog != null) {
           listener.activity.mTaskHandlerProgressDialog.dismiss();
       }
	   listener.activity.mAdapter.notifyDataSetChanged();
	}

}
