/*
 * Receives outcomes from LyricsRequest: start a challenge with a ready resource, or a queued
 * download.
 */
package com.iflytek.ihou.live.request;

import com.iflytek.download.entity.DownloadInfo;

public interface ChallengeListener {

    public void onStartChallenge(DownloadInfo resource, boolean requestNewResourceSong);
    /** 启动下载 */
    public void onDownloadResource();
}
