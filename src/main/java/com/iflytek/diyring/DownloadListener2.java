/*
 * Relays download worker events to the edit activity: progress fills the lower half of the dialog,
 * errors go to handleError, and a finished download is loaded only if it exists as a regular file.
 */
package com.iflytek.diyring;

import java.io.File;

import com.iflytek.download.entity.DownloadRequest;
import com.iflytek.download.service.TaskDownloadListener;

class DownloadListener2 implements TaskDownloadListener {

	RingdroidEditActivity activity = null;

	DownloadListener2(RingdroidEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskDownloading(DownloadRequest request) {
		// The cast binds before the division, so progress 80.7 becomes 80 and then 40, which keeps
		// the download in 0–50 and leaves 50–100 for decoding.
		activity.progressDialog.setProgress((int) request.progress / 2);
	}

	@Override
	public void onTaskError(String errorMsg) {
		activity.handleError();
	}

	@Override
	public void onTaskCompleted(DownloadRequest request) {
		File file = new File(request.filePath);
		if (file.exists()
				&& file.isFile()) {
			activity.loadFromFile(request.filePath);
		} else {
			activity.handleError();
		}
	}

}
