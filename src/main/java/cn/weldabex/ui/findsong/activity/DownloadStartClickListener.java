/*
 * Dialog button that starts downloading the given task. It clears downloadDialog, creates a
 * DownloadHttpRequest with the activity as listener, runs it on a new thread, and shows the upload
 * dialog with isLocal.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.DialogInterface;

import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.download.service.DownloadHttpRequest;

class DownloadStartClickListener implements DialogInterface.OnClickListener {

	final FindSongMainActivity activity;
	final DownloadInfo task;
	final boolean isLocal;

	DownloadStartClickListener(final FindSongMainActivity activity, final DownloadInfo task, final boolean isLocal) {
		this.activity = activity;
		this.task = task;
		this.isLocal = isLocal;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.downloadDialog = null;
		activity.downloadService = new DownloadHttpRequest(task);
		// The listener is set before the thread starts, so no callback can arrive without it.
		activity.downloadService.setListener(activity);
		new Thread(activity.downloadService).start();
		activity.showUploadDialog(isLocal);
	}
}
