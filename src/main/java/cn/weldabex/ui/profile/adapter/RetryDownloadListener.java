/*
 * Retry button of the download-error dialog. It restarts the failed DownloadInfo, with the same
 * URL and paths, in a new DownloadHttpRequest that reports to the adapter, then shows the
 * downloading dialog again.
 */
package cn.weldabex.ui.profile.adapter;

import android.content.DialogInterface;

import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.download.service.DownloadHttpRequest;

/**
 * 重新开始下载
 * */
class RetryDownloadListener implements DialogInterface.OnClickListener {

    final DownloadInfo downloadEntry;

    RetryDownloadListener(ProfileWorkAdapter adapter, DownloadInfo entry) {
        this.profileAdapter = adapter;
        this.downloadEntry = entry;
    }

    public void onClick(DialogInterface dialog, int which) {
            // errorDialog is set to null first, so a further failure builds a new error dialog
            // whose retry button carries the new entry.
            this.profileAdapter.errorDialog = null;
            this.profileAdapter.downloadTask = new DownloadHttpRequest(this.downloadEntry);
            this.profileAdapter.downloadTask.setListener(this.profileAdapter);
            new Thread(this.profileAdapter.downloadTask).start();
            this.profileAdapter.showDownloadingDialog();
        }
    final ProfileWorkAdapter profileAdapter;
}
