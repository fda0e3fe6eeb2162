/*
 * Receives the DownloadInfo built from a song info reply, with a ready flag.
 */
package com.iflytek.http.request;

import com.iflytek.download.entity.DownloadInfo;

public interface SongInfoListener {
	void onSongInfoLoaded(DownloadInfo info, boolean ready);
}
