/*
 * Starts a sing evaluation round when run, but only if the activity has an evaluation engine. It
 * loads the lyrics for the current songResourceNo; when they are null or blank, it sends a tip
 * message and message 524 and stops without starting the engine. Otherwise it posts the lyrics as
 * message 529, resets the total score, sentence flags and indexes to their starting values, and
 * only then starts the engine, so the engine never runs with counters left over from a previous
 * round.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;

class EvaluationStartRunnable implements Runnable {

    final PkLiveActivity activity;

    EvaluationStartRunnable(PkLiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (activity.evaluationEngine != null) {
            MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "start sing success");

            String lyrics = Util.loadPKLiveLyrics(activity.songResourceNo);
            if (StringUtil.isNullOrWhiteSpace(lyrics)) {
                activity.sendTipMessage(520, 2131296361, 0L);
                activity.handler.obtainMessage(524, 3, 0).sendToTarget();
                return;
            }

            // Message 774 is scheduled one second later only when RTMP is not in use.
            if (!activity.useRtmp) {
                activity.handler.sendMessageDelayed(activity.handler.obtainMessage(774), 1 * 1000);
            }

            activity.handler.obtainMessage(529, lyrics).sendToTarget();
            activity.totalScore = 0;
            activity.lastSentenceOver = false;
            activity.scoreIndex = 0;
            activity.sentenceIndex = 0;

            activity.evaluationEngine.start();
        }
    }
    
}
