/*
 * Runs one DownloadHttpRequest on its own thread and relays its events to a TaskDownloadListener
 * through TaskHandler, so that listener runs on the thread that built this worker. On completion
 * it renames the temp file to the final path. On error it restarts while retryCount is below
 * retryLimit, otherwise it reports the error text.
 */
package com.iflytek.download.service;

import android.os.Message;

import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.download.entity.DownloadRequest;
import com.iflytek.util.MusicLog;

import java.io.File;

public class DownloadWorker implements DownloadRequestListener {

	private DownloadHttpRequest httpRequest;

	private Thread thread;

	TaskDownloadListener listener;

	private int mode;

	private boolean tempCleared;

	private DownloadInfo downloadItem;

	private TaskHandler handler;

	private int retryCount;

	private int retryLimit = 0;

	public DownloadWorker(DownloadRequest downloadItem,
			TaskDownloadListener mITaskDownloadListener) {
		this.downloadItem=downloadItem;
		listener = mITaskDownloadListener;
		handler=new TaskHandler(this);
	}


	private Message buildMessage(int what, Object obj) {
		Message msg = Message.obtain(null, what, obj);
		return msg;
	}

	private void prepareFile( String filePath) {

		File file = new File(filePath);
		if (!file.getParentFile().exists()) {
			file.mkdirs();
		}

		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Detaching the listener drops events the old request still posts, and the interrupt wakes its
	 * throttle sleep so the read loop ends.
	 */
	private void cancelDownload() {
		if (httpRequest != null) {
			httpRequest.cancel();
			httpRequest.setListener(null);
		}
		if (thread != null) {
			thread.interrupt();
		}
	}

	public void stop() {
		retryLimit = 0;
		cancelDownload();
	}

	/**
	 * Unless tempCleared is set, both the final and temp files are deleted first, so each start
	 * downloads from byte zero.
	 */
	public void start(int mode) {
		this.mode = mode;
		if (httpRequest!=null) {
			httpRequest.disconnect();
		}
		if (!tempCleared) {
			prepareFile(downloadItem.filePath);
			prepareFile(downloadItem.saveDir + downloadItem.dataFileName);
		}
		httpRequest = new DownloadHttpRequest(downloadItem);
		httpRequest.setListener(this);
		thread = new Thread(httpRequest);
		thread.start();
	}


	@Override
	public void onDownloadCompleted(DownloadHttpRequest request,
			String msg, DownloadInfo downloadItem) {

		this.downloadItem=downloadItem;
		File file = new File(downloadItem.saveDir + downloadItem.dataFileName);
		// Runs on the request's handler thread; the temp file becomes filePath before completion
		// is reported.
		file.renameTo(new File(this.downloadItem.filePath));

		handler.sendMessage(buildMessage(1, downloadItem));
	}

	@Override
	public void onDownloadError(DownloadHttpRequest request, String msg,
			DownloadInfo downloadItem) {

		this.downloadItem=downloadItem;
		if (retryCount < retryLimit) {
			retryCount++;
			cancelDownload();
			// mode is kept so that a retry restarts the same way.
			start(mode);
		} else {
			MusicLog.printLog("TaskDownload", "升级失败");

			handler.sendMessage(buildMessage(2, msg));
		}
	}

	@Override
	public void onDownloading(DownloadHttpRequest request,
			DownloadInfo downloadItem) {
		handler.sendMessage(buildMessage(0, downloadItem));

	}
	
}
