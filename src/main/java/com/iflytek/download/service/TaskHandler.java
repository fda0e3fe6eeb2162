/*
 * Runs on the Looper of the thread that created the DownloadWorker and forwards its results to the
 * worker's listener, if one is set. Code 0 is progress and 1 is completion, both carrying a
 * DownloadRequest; code 2 is an error carrying its text.
 */
package com.iflytek.download.service;

import android.os.Handler;
import android.os.Message;

import com.iflytek.download.entity.DownloadRequest;
import com.iflytek.util.MusicLog;

class TaskHandler extends Handler {
	final DownloadWorker mDownloader;

	TaskHandler(DownloadWorker downloader) {
		super();
		this.mDownloader = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (null != mDownloader.listener) {
				mDownloader.listener.onTaskDownloading((DownloadRequest) msg.obj);
			}
			break;
		case 1:
			if (null != mDownloader.listener) {
				mDownloader.listener.onTaskCompleted((DownloadRequest) msg.obj);
			}
			break;
		case 2:
			MusicLog.printLog("TaskDownload",
					"mITaskDownloadListener " + mDownloader.listener);
			if (null != mDownloader.listener) {
				mDownloader.listener.onTaskError((String) msg.obj);
			}
			break;

		default:
			break;
		}
	}
}
