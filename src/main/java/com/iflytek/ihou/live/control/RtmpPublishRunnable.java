package com.iflytek.ihou.live.control;

import com.iflytek.util.MusicLog;
import com.iflytek.util.MusicLog.ELogLevel;

/**
 * Retries publishing on streamClient under the same conditions and five-attempt cap as the RTMP
 * variant.
 */
class RtmpPublishRunnable implements Runnable {

    final PkLiveActivity activity;

    RtmpPublishRunnable(PkLiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        //添加重试机制 
        if ((activity.streamUrl != null) && !activity.isStopped && activity.publishToken != null && activity.resourceNo != null && !activity.isDestroyed
                && !activity.streamClient.isPublishing() && activity.publishRetryCount < 5) {
            // Clears scores gathered by the failed attempt before publishing again.
            activity.publishScores.clear();
            activity.scoreList.clear();
            MusicLog.printLog(ELogLevel.INFO, "PkLiveActivity", "Retry rtmp publish count: "  + activity.publishRetryCount + ", url: " + activity.streamUrl + ", resourceNo: " + activity.resourceNo);
            activity.streamClient.startPublishStream(activity.streamUrl, activity.publishToken, activity.resourceNo, "IHouLive", "22kAAC");
            // Incremented after each attempt, capping retries at five.
            activity.publishRetryCount++;
        }
    }
    
}
