/*
 * Callbacks that report a download item's state within a list of downloads: already exists,
 * waiting, resumed, paused, in progress, failed with text, or completed. All but the first receive
 * the whole list as well as the current item.
 */
package com.iflytek.download.service;

import com.iflytek.download.entity.DownloadInfo;

import java.util.List;

public interface DownloadItemListener {

	public void onDownloadItemExist(DownloadInfo DownloadingItem);

	public void onDownloadItemWaiting(List<DownloadInfo> items, DownloadInfo downloadingItem);

	public void onDownloadItemResume(List<DownloadInfo> items, DownloadInfo downloadingItem);

	public void onDownloadItemPause(List<DownloadInfo> items, DownloadInfo downloadingItem);

	public void onDownloading(List<DownloadInfo> items, DownloadInfo downloadingItem);

	public void onDownloadError(List<DownloadInfo> items, String info, DownloadInfo downloadingItem);

	public void onDownloadCompleted(List<DownloadInfo> items, String info, DownloadInfo downloadingItem);
}
