/*
 * Starts an RTMP publish of playUrl with the publish token and song resource number, only while
 * not finishing or destroyed, not already publishing, and while publishRetryCount is below five.
 * Each attempt clears scoreResults and coverData first, then counts itself, so counts 0 to 4
 * publish and a sixth call does nothing.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.util.MusicLog;

class Red5PublishRunnable implements Runnable {

    final PkLiveActivity activity;

    Red5PublishRunnable(PkLiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        //添加重试机制 
        if ((activity.playUrl != null)  && !activity.finishing && activity.publishToken != null && activity.songResourceNo != null && !activity.destroyed
                && !activity.rtmpClient.isPublishing() && activity.publishRetryCount < 5) {
            activity.scoreResults.clear();
            activity.coverData.clear();
            MusicLog.printLog("tagred5", "Retry red5 publish count: "  + activity.publishRetryCount + ", url: " + activity.playUrl + ", resourceNo: " + activity.songResourceNo);
            activity.rtmpClient.startRtmpPublish(activity.playUrl, null, activity.publishToken, activity.songResourceNo, false);
            activity.publishRetryCount++;
        }
    }
}
