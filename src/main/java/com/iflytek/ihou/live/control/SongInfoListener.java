/*
 * Handles a failed song resource lookup. It retries with a 500 ms delay while fewer than three
 * retries have run, then gives up: it stops singing, shows an error tip and sends message 524. The
 * start and completion callbacks do nothing.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.http.request.CommonRequest;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.util.MusicLog;
import com.iflytek.util.MusicLog.ELogLevel;

class SongInfoListener implements CommonRequestListener {

    final PkLiveActivity activity;
    final String resourceNo;
    final String resourceUrl;

    SongInfoListener(PkLiveActivity activity, String resourceNo, String resourceUrl) {
        this.activity = activity;
        this.resourceNo = resourceNo;
        this.resourceUrl = resourceUrl;
    }

    @Override
    public void onRequestCommonStart(CommonRequest request) {
        
    }

    @Override
    public void onRequestCommonError(CommonRequest request, String error) {
        //Retry get resource info
        if (activity.loadRetryCount < 3 && !activity.destroyed) {
            MusicLog.printLog(ELogLevel.WARN, "PkLiveActivity", "Get resource fail: " + activity.loadRetryCount);
            // loadRetryCount lives on the activity; at values 0, 1 and 2 a retry is queued, so
            // three retries run before the count reaches 3 and the else branch runs.
            activity.loadRetryCount++;
            activity.sendSongInfoMessage(resourceNo, resourceUrl, 500L);
        } else {
            MusicLog.printLog(ELogLevel.ERROR, "PkLiveActivity", "Get resource error!");
            if (!activity.destroyed) {
                // After a destroy nothing is done. Pending 535 messages are dropped, and resetting
                // loadRetryCount to 0 gives the next lookup a fresh set of retries.
                activity.handler.removeMessages(535);
                activity.loadRetryCount = 0;
                activity.singing = false;
                activity.sendTipMessage(520, 2131296361, 0L);
                // Message 524 goes out with arg1 3.
                activity.handler.obtainMessage(524, 3, 0).sendToTarget();
            }
        }
    }

    @Override
    public void onRequestCommonCompleted(CommonRequest request, ReturnStatus status) {
        
    }
    
}
