/*
 * Retries RTMP playback of playUrl through streamClient while listening, not finishing or
 * destroyed, and not already playing. Each call counts one attempt: with counts 0, 1 and 2 it
 * calls startPlayStream, requesting lyrics on success or reposting message 512 after 500 ms on
 * failure. With count 3, the post-increment makes it 4, the second test holds, the count is reset
 * to zero and onListenError is called.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.util.MusicLog;
import com.iflytek.util.MusicLog.ELogLevel;

class RtmpPlayRunnable implements Runnable {

    final PkLiveActivity activity;

    RtmpPlayRunnable(PkLiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (activity.playUrl != null  && !activity.finishing && !activity.destroyed && !activity.streamClient.isPlaying() && activity.listening) {
            activity.playRetrying = true ;
            if (activity.playRetryCount++ < 3) {
                MusicLog.printLog(ELogLevel.INFO, "PkLiveActivity", "Retry rtmp play count: "  + activity.playRetryCount + ", url: " + activity.playUrl);
                if (activity.streamClient.startPlayStream(activity.playUrl)) {
                    activity.sendGetLyrics(activity.songResourceNo, 0L);
                } else {
                    MusicLog.printLog(ELogLevel.WARN, "PkLiveActivity", "Rtmp publish not stop, delay 500ms do rtmp play retry");
                    activity.handler.sendMessageDelayed(activity.handler.obtainMessage(512), 500);
                }
            } else if (3 <= activity.playRetryCount){
                activity.playRetryCount = 0;
                activity.onListenError();
            }
        }
    }
    
}
