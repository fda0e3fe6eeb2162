/*
 * Runs one RTMP play session on the thread that calls it. It resets the client's play counters and
 * flags, destroys any existing player and creates a new one, then calls startRtmpPlayStream with
 * the URL. When that call returns, it clears mIsPlaying and destroys the player again. The
 * returned value is always null.
 */
package com.iflytek.ihou.live.player;

import com.iflytek.util.MusicLog;

import java.util.concurrent.Callable;

/**
 * 播放流任务
 * <p/>
 */
class PlayStreamTask implements Callable<String> {

    final RtmpStreamClient streamClient;
    final String url;

    PlayStreamTask(RtmpStreamClient client, String url) {
        streamClient = client;
        this.url = url;
    }

    @Override
    public String call() {

        streamClient.mPlayTime = 0.0;
        streamClient.mRecvOnDataPktCount = 0;
        streamClient.mIsPlaying = true;
        streamClient.mHaveRecvData = false;

        MusicLog.printLog("tracer", "destoryPlayer---1");

        // Destroying before creating releases a player left over from an earlier session before
        // the new one is made.
        streamClient.destoryPlayer();

        MusicLog.printLog("tracer", "createPlayer---1");

        streamClient.createPlayer();
        streamClient.startRtmpPlayStream(url);

        MusicLog.printLog(MusicLog.ELogLevel.INFO, RtmpStreamClient.TAG, "read---rtmp---over");

        // This is cleared before the final destroy, so StopStreamTask, which checks mIsPlaying,
        // skips stopping a stream that has already ended.
        streamClient.mIsPlaying = false;

        MusicLog.printLog("tracer", "destoryPlayer---2");

        streamClient.destoryPlayer();

        return null;
    }
}
