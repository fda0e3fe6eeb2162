package com.iflytek.ihou.live.control;

/**
 * Retries RTMP playback of playUrl while listening, not stopped or destroyed and not already
 * playing.
 */
class Red5PlayRunnable implements Runnable {

    final PkLiveActivity activity;

    Red5PlayRunnable(PkLiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // If any condition fails this run does nothing, and nothing here schedules it again.
        if (activity.playUrl != null && !activity.finishing && !activity.destroyed && !activity.rtmpClient.isPlaying() && activity.listening) {
            // playRetrying is set before the attempt and stays set whether or not play starts.
            activity.playRetrying = true;
            activity.playStoppedForPublish = false;
            if (activity.rtmpClient.startRtmpPlay(activity.playUrl)) {
                // The singing button is shown only when playback actually started.
                activity.sendGetLyrics(activity.songResourceNo, 0L);
            }
        }
    }
    
}
