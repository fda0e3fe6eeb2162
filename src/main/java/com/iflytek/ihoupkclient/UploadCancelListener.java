/*
 * When the upload progress dialog is cancelled, stops the running upload task and releases its
 * connection.
 */
package com.iflytek.ihoupkclient;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnCancelListener {
    UploadCancelListener(ImageGridActivity activity) {
        this.activity = activity;
    }
    final ImageGridActivity activity;
    
    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.mUploadTask != null) {
        	// This is set before stopping, so UploadTaskListener.onUploadError skips the failure
        	// toast.
        	activity.isUserCancel = true;
            activity.mUploadTask.stop();
            activity.mUploadTask.releaseConnection();
        }
    }
    
}
