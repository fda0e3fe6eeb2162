/*
 * Callbacks a DownloadHttpRequest's handler makes on progress, error and completion, passing the
 * request and its DownloadInfo.
 */
package com.iflytek.download.service;

import com.iflytek.download.entity.DownloadInfo;

public interface DownloadRequestListener {

	public void onDownloading(DownloadHttpRequest request,DownloadInfo downloadItem);
	
	public void onDownloadError(DownloadHttpRequest request,String msg,DownloadInfo downloadItem);
	
	public void onDownloadCompleted(DownloadHttpRequest request,String msg,DownloadInfo downloadItem);
}
