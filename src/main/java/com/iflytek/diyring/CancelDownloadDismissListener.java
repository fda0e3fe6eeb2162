/*
 * When the dialog is dismissed, clears the activity's keepLoading flag, stops the download worker
 * and finishes the activity.
 */
package com.iflytek.diyring;

import com.iflytek.download.service.DownloadWorker;
import com.iflytek.util.CustomDialog.IDismissListener;

class CancelDownloadDismissListener implements IDismissListener {
	RingdroidEditActivity activity = null;
	DownloadWorker downloader = null;
	CancelDownloadDismissListener(RingdroidEditActivity activity,
			DownloadWorker downloader) {
		this.activity = activity;
		this.downloader = downloader;
	}

	@Override
	public void onDismiss() {
		// Cleared first so that ProgressListener returns false and AudioLoadThread finishes
		// instead of posting success.
		activity.keepLoading = false;
		downloader.stop();
		activity.finish();
	}

}
