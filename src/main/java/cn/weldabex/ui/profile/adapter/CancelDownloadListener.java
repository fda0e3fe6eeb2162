/*
 * Handles the downloading dialog's cancel button. It drops the adapter's reference so
 * showDownloadingDialog builds a new dialog next time, then cancels the current download task if
 * there is one.
 */
package cn.weldabex.ui.profile.adapter;

import android.content.DialogInterface;

/**
 * 取消下载的监听器
 * */
class CancelDownloadListener implements DialogInterface.OnClickListener {

        CancelDownloadListener(ProfileWorkAdapter adapter) {
            this.profileAdapter = adapter;
        }

        public void onClick(DialogInterface dialog, int which) {
            this.profileAdapter.downloadDialog = null;
            if (this.profileAdapter.downloadTask != null) {
                this.profileAdapter.downloadTask.cancel();
            }
        }
     final ProfileWorkAdapter profileAdapter;
}
