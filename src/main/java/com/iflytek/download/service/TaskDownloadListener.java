/*
 * Receives a DownloadWorker's results through TaskHandler: progress, completion, or error text.
 */
package com.iflytek.download.service;

import com.iflytek.download.entity.DownloadRequest;

public interface TaskDownloadListener {

	public void onTaskCompleted(DownloadRequest request);
	
	public void onTaskError(String msg);

	public void onTaskDownloading(DownloadRequest request);
}
