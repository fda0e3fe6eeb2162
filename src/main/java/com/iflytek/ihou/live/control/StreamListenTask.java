/*
 * Switches the room to playing another singer's stream. The execute step stops any playback and
 * waits for the stream to be released. The finish step resets scores and the engine, stops
 * publishing, builds playUrl and posts messages 522 and 512. It works only through flags shared on
 * the activity: listening, streamReleased, started, singing.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.nodejs.entity.BattleMessage;
import com.iflytek.util.AsynTask;
import com.iflytek.util.AsynTask.IAsynTaskListener;
import com.iflytek.util.MusicLog;
import com.iflytek.util.MusicLog.ELogLevel;
import com.iflytek.util.Util;

class StreamListenTask implements IAsynTaskListener {

    final PkLiveActivity activity;
    final BattleMessage challenge;
    final String singerId;

    StreamListenTask(PkLiveActivity activity, BattleMessage challenge, String singerId) {
        this.activity = activity;
        this.challenge = challenge;
        this.singerId = singerId;
    }

    @Override
    public void onStartTask(AsynTask asynTask) {
        // The resource number is stored before the execute step runs.
        activity.songResourceNo = challenge.song.resourceNo;
    }

    @Override
    public void onExecuteTask(AsynTask asynTask) {
        // Checks once a second, at most ten times: checkTimes runs 10 to 1 for ten sleeps and
        // breaks at 0, so the wait lasts about ten seconds at most.
        int checkTimes = 10;
        if (activity.listening) {
            activity.streamClient.stopPlayStream();
        }
        
        // Keeps waiting while the stream is not released or listening is still true. An interrupt
        // only prints its trace, and the loop goes on.
        while (!activity.streamReleased || activity.listening) {
            if (checkTimes-- > 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
        // These flags are reset whether the wait ended normally or timed out.
        activity.streamReleased = false;
        activity.started = false;
        if(activity.currentChallenge != null)
        {
            // isChallengerTurn follows the current challenge's singer; any other singer value
            // leaves it unchanged.
            switch(activity.currentChallenge.challenge.singer)
            {
            case CHAMPION:
                activity.isChallengerTurn = false;
                break;
                
            case Challenger:
                activity.isChallengerTurn = true;
                break;
            }
        }
    }

    @Override
    public void onFinishTask(AsynTask asynTask) {
        // If listening is still true, for example after the wait timed out, this finish returns
        // before touching scores, URL or messages.
        if (activity.listening) {
            MusicLog.printLog(ELogLevel.ERROR, "PkLiveActivity", "Last start listen msg not handle over, return!!!");
            return;
        }

        MusicLog.printLog(MusicLog.ELogLevel.INFO, "PkLiveActivity", "onFinishTask :handleStartListenMsg");

        activity.finishing = false;
        activity.listening = true;
        activity.playRetryCount = 0;
        activity.totalScore = 0;
        if (activity.cuePointScores != null)
            activity.cuePointScores.clear();

        // The engine is stopped only if it exists and was started; otherwise engineStarted is
        // cleared.
        if (activity.evaluationEngine != null && activity.engineStarted) {
            activity.evaluationEngine.stop();
        } else {
            activity.engineStarted = false;
        }

        if (activity.streamClient.isPublishing()) {
            activity.streamClient.deletePublishStream();
        }

        /*
         * 根据规则重新拼接url
         */
        String temp = activity.streamServer;
        // The server base may be rewritten through Util.replaceUrl with App's domain dictionary,
        // then four %s slots are appended. Example: base "S", challenger 7, room 12, singer 3,
        // resource 4 gives "S7_1234".
        if(Util.isNeedRepalceUrl())
            temp = Util.replaceUrl(activity.streamServer, App.getDomainDics());
        temp = temp + "%s%s%s%s";
        String streamIdTemp = challenge.challenger.id + "_";
        activity.playUrl = String.format(temp, streamIdTemp, activity.roomInfo.getId(), singerId, challenge.song.resourceNo);
        
        // Message 522 is sent at once and 512 after 100 ms, and only when the handler exists.
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(522);
            activity.handler.sendMessageDelayed(activity.handler.obtainMessage(512), 100);
        }
        
        activity.singing = false;
        activity.recordButton.setText(2131296390);
    }
}
