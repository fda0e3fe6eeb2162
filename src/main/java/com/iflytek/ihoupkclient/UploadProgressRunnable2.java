/*
 * Applies one progress value to the upload dialog on the UI thread, truncating the double, so 42.7
 * shows as 42.
 */
package com.iflytek.ihoupkclient;

class UploadProgressRunnable2 implements Runnable {

	double dNowProgress;
    UploadProgressRunnable2(UploadTaskListener listener,double dNowProgress) {
        this.listener = listener;
        this.dNowProgress = dNowProgress;
    }
   final UploadTaskListener listener;

    @Override
    public void run() {
        listener.activity.mTaskHandlerProgressDialog.setProgress((int)dNowProgress);
    }

}
