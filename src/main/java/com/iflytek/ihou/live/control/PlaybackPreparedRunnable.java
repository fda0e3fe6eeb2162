/*
 * When run, starts playback of audioPath on the evaluation engine with the strategy's play type;
 * the engine must already exist. The last argument is true unless the current network type is
 * Wi-Fi, so it is false on Wi-Fi and true on any other connection or none.
 */
package com.iflytek.ihou.live.control;

import android.net.ConnectivityManager;

import com.iflytek.ihou.live.player.PlayerCacheManager.PlayStrategy;
import com.iflytek.util.ConnectionMgr;

class PlaybackPreparedRunnable implements Runnable {

    final PkLiveActivity activity;
    final String audioPath;
    final PlayStrategy strategy;

    PlaybackPreparedRunnable(PkLiveActivity activity, String audioPath, PlayStrategy strategy) {
        this.activity = activity;
        this.audioPath = audioPath;
        this.strategy = strategy;
    }
    
    @Override
    public void run() {
        boolean isOnline = false;
        
        if (ConnectionMgr.getInstance(activity.getApplicationContext()).getCurrentNetworkType() == ConnectivityManager.TYPE_WIFI) {
            isOnline = true;
        }
        activity.evaluationEngine.play(audioPath, strategy.playType, !isOnline);
    }
    
}
