/*
 * Stops stream playback. If a play is running, it asks the client to stop and then waits on
 * mFuture for the play task to finish, logging any failure. It then drops queued 257 messages and
 * posts code 263.
 */
package com.iflytek.ihou.live.player;

import com.iflytek.util.MusicLog;

/**
 * 停止流播放任务
 * <p/>
 */
class StopStreamTask implements Runnable {

    final RtmpStreamClient streamClient;

    StopStreamTask(RtmpStreamClient client) {
        streamClient = client;
    }

    @Override
    public void run() {
        if (this.streamClient.mIsPlaying) {
            this.streamClient.stopRtmpPlayStream();
            if (this.streamClient.mFuture != null) {
                try {
                    // get() blocks this thread until the task ends, so when mFuture is set, 263 is
                    // posted only after playback has finished.
                    this.streamClient.mFuture.get();
                    this.streamClient.mFuture = null;
                } catch (Exception e) {
                    MusicLog.printLog("iHouPkClient", e);
                }
            }
        }
        this.streamClient.mHandler.removeMessages(257);
        this.streamClient.mHandler.sendEmptyMessage(263);
    }
}
