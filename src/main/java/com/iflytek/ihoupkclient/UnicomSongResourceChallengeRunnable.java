/*
 * Starts the challenge screen for a downloaded Unicom song. run copies DownloadInfo fields into a
 * new SingleSongInfo, stores it and the download item on the ChallengeApplication, and then starts
 * ChallengeActivity with the activity number and this activity's class name. It holds the download
 * passed to its constructor, so one runnable serves one song.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;

import cn.weldabex.ui.kickhall.activity.ChallengeActivity;

import com.iflytek.challenge.entity.SingleSongInfo;
import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.IntentKeys;

class UnicomSongResourceChallengeRunnable implements Runnable {

    final UnicomSongResourceActivity activity;

    final DownloadInfo downloadInfo;

    UnicomSongResourceChallengeRunnable(UnicomSongResourceActivity activity,
            DownloadInfo downloadInfo) {
        this.activity = activity;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void run() {
        SingleSongInfo songInfo = new SingleSongInfo();
        // ringName becomes the resource number and, below, the lyrics file name; ringUrl becomes
        // the lyric URL and coverUrl the original URL.
        songInfo.resourceNo = this.downloadInfo.ringName;
        songInfo.songName = this.downloadInfo.baseName;
        songInfo.singerName = this.downloadInfo.singerName;
        songInfo.filePath = this.downloadInfo.filePath;
        songInfo.lyricUrl = this.downloadInfo.ringUrl;
        // The lyrics path is the sdcard directory followed by "<resourceNo>.data"; no recording
        // path exists yet.
        songInfo.lyricsPath = StoragePaths.sdcardDir + this.downloadInfo.ringName
                + ".data";
        songInfo.recordPath = null;
        songInfo.originalUrl = this.downloadInfo.coverUrl;
        ((ChallengeApplication) this.activity.getApplication())
                .setSingleSongInfo(songInfo);
        ((ChallengeApplication) this.activity.getApplication()).mDownloadItem = this.downloadInfo;
        // Both application fields are written before startActivity, so ChallengeActivity can read
        // them from the application object.
        Intent intent = new Intent(this.activity, ChallengeActivity.class);
        intent.putExtra(IntentKeys.activityNo, this.activity.mActivityNo);
        // The caller's class name travels in the intent, alongside mActivityNo.
        intent.putExtra(IntentKeys.className, this.activity.getClass()
                .getName());
        // REORDER_TO_FRONT brings an existing ChallengeActivity instance forward instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.activity.startActivity(intent);
    }
}
