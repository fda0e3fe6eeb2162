/*
 * Publishes playUrl through streamClient with the publish token, the song resource number and the
 * fixed arguments "IHouLive" and "22kAAC", under the same guards as the Red5 publish: not
 * finishing or destroyed, not already publishing, and publishRetryCount below five. Each attempt
 * clears scoreResults and coverData first and then adds one to the count.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.util.MusicLog;
import com.iflytek.util.MusicLog.ELogLevel;

class RtmpPublishRunnable implements Runnable {

    final PkLiveActivity activity;

    RtmpPublishRunnable(PkLiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        //添加重试机制 
        if ((activity.playUrl != null) && !activity.finishing && activity.publishToken != null && activity.songResourceNo != null && !activity.destroyed
                && !activity.streamClient.isPublishing() && activity.publishRetryCount < 5) {
            activity.scoreResults.clear();
            activity.coverData.clear();
            MusicLog.printLog(ELogLevel.INFO, "PkLiveActivity", "Retry rtmp publish count: "  + activity.publishRetryCount + ", url: " + activity.playUrl + ", resourceNo: " + activity.songResourceNo);
            activity.streamClient.startPublishStream(activity.playUrl, activity.publishToken, activity.songResourceNo, "IHouLive", "22kAAC");
            activity.publishRetryCount++;
        }
    }
    
}
