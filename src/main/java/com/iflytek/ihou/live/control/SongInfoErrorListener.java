/*
 * Handles a successful song-info load by logging it, zeroing the activity's retry counter and
 * starting a new thread that hands the loaded resource to preparePlayback.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.http.request.SongInfoListener;
import com.iflytek.util.MusicLog;
import com.iflytek.util.MusicLog.ELogLevel;

class SongInfoErrorListener implements SongInfoListener {

    final PkLiveActivity activity;

    SongInfoErrorListener(PkLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSongInfoLoaded(final DownloadInfo info, boolean fromCache) {
        MusicLog.printLog(ELogLevel.INFO, "PkLiveActivity", "Get resource success");
        // The counter is zeroed on each successful load.
        activity.loadRetryCount = 0;
        
        // preparePlayback then runs off the calling thread.
        new Thread(new ResourceReadyRunnable(this, info)).start();
    }
    
}
