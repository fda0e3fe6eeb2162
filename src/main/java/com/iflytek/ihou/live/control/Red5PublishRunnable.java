package com.iflytek.ihou.live.control;

import com.iflytek.util.MusicLog;

/**
 * Retries RTMP publishing while every publish input is present and fewer than five attempts have
 * been made.
 */
class Red5PublishRunnable implements Runnable {

    final PkLiveActivity activity;

    Red5PublishRunnable(PkLiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        //添加重试机制 
        if ((activity.streamUrl != null)  && !activity.isStopped && activity.publishToken != null && activity.resourceNo != null && !activity.isDestroyed
                && !activity.rtmpClient.isPublishing() && activity.publishRetryCount < 5) {
            // Score buffers are cleared so a retried publish does not carry scores from the failed
            // attempt.
            activity.publishScores.clear();
            activity.scoreList.clear();
            MusicLog.printLog("tagred5", "Retry red5 publish count: "  + activity.publishRetryCount + ", url: " + activity.streamUrl + ", resourceNo: " + activity.resourceNo);
            activity.rtmpClient.startRtmpPublish(activity.streamUrl, null, activity.publishToken, activity.resourceNo, false);
            // Counted after the call, so at most five attempts run.
            activity.publishRetryCount++;
        }
    }
}
