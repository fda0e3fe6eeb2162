/*
 * When the upload dialog is dismissed, marks the cancel as the user's so onUploadError stays
 * silent. It then stops the task, releases its connection and logs the cancel.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.util.CustomDialog.IDismissListener;
import com.iflytek.util.MusicLog;

class UploadDialogDismissListener implements IDismissListener {
	UploadDialogDismissListener(ImageGridActivity activity) {
        this.activity = activity;
    }
	final ImageGridActivity activity;
	@Override
	public void onDismiss() {
		if (activity.mUploadTask != null) {
			activity.isUserCancel = true;
            activity.mUploadTask.stop();
            activity.mUploadTask.releaseConnection();
        }
		MusicLog.printLog("upload_debug", "mUploadTask.cancel();");
	}
}
