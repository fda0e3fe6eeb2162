package com.iflytek.ihou.live.control;

/**
 * Retries RTMP playback of streamUrl while listening, not stopped or destroyed and not already
 * playing.
 */
class Red5PlayRunnable implements Runnable {

    final PkLiveActivity activity;

    Red5PlayRunnable(PkLiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (activity.streamUrl != null && !activity.isStopped && !activity.isDestroyed && !activity.rtmpClient.isPlaying() && activity.isListening) {
            activity.isPlayRequested = true;
            activity.playStoppedForPublish = false;
            if (activity.rtmpClient.startRtmpPlay(activity.streamUrl)) {
                // The singing button is shown only when playback actually started.
                activity.showSingingButton(activity.currentResourceNo, 0L);
            }
        }
    }
    
}
