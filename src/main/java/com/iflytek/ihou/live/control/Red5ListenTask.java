/*
 * Prepares the activity to listen to a challenge's stream across the three steps of an AsynTask.
 * Start records the song's resource number; execute stops any current RTMP playback, waits for the
 * stream to be released, clears the stream flags and sets whose turn it is; finish resets the
 * listen state, stops the evaluation engine and any publish, builds playUrl from the stream server
 * and the challenge, and posts messages 522 and 512 to begin playing. The finish step returns
 * early if listening is already set, leaving that state untouched.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.nodejs.entity.BattleMessage;
import com.iflytek.util.AsynTask;
import com.iflytek.util.AsynTask.IAsynTaskListener;
import com.iflytek.util.MusicLog;
import com.iflytek.util.MusicLog.ELogLevel;
import com.iflytek.util.Util;

class Red5ListenTask implements IAsynTaskListener {

    final PkLiveActivity activity;
    final BattleMessage challenge;
    final String singerId;

    Red5ListenTask(PkLiveActivity activity, BattleMessage challenge, String singerId) {
        this.activity = activity;
        this.challenge = challenge;
        this.singerId = singerId;
    }
    
    @Override
    public void onStartTask(AsynTask asynTask) {
        activity.songResourceNo = challenge.song.resourceNo;
    }

    @Override
    public void onExecuteTask(AsynTask asynTask) {
        // Bounds the wait to ten one-second sleeps: after the tenth, checkTimes-- yields 0, the
        // test fails and the loop breaks, so it gives up after about ten seconds.
        int checkTimes = 10;
        if (activity.listening) {
            activity.rtmpClient.stopRtmpPlay();
        }
        
        while (!activity.streamReleased || activity.listening) {
            if (checkTimes-- > 0) {
                MusicLog.printLog("tagred5", "handleStartListen: checkTimes " + checkTimes);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
            
        }
        // These flags are reset whether the wait ended because the stream was released or because
        // it timed out.
        activity.streamReleased = false;
        activity.started = false;
        if(activity.currentChallenge != null)
        {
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
        // If another listen request already set listening, this one is dropped so two listens do
        // not overlap.
        if (activity.listening) {
            MusicLog.printLog(ELogLevel.ERROR, "PkLiveActivity", "Last start listen msg not handle over, return!!!");
            return;
        }
        
        MusicLog.printLog("tagred5", "onFinishTask :Red5_listenq");
        
        activity.finishing = false;
        activity.listening = true;
        activity.playRetryCount = 0;
        activity.totalScore = 0;
        if (activity.cuePointScores != null)
            activity.cuePointScores.clear();
        
        // A started engine is stopped; when there is no engine or it was not started, only the
        // flag is cleared.
        if (activity.evaluationEngine != null && activity.engineStarted) {
            activity.evaluationEngine.stop();
        } else {
            activity.engineStarted = false;
        }

        if (activity.rtmpClient.isPublishing()) {
            activity.rtmpClient.stopRtmpPublish();
        }
        
        /*
         * 根据规则重新拼接url
         */
        String temp = activity.streamServer;
        if(Util.isNeedRepalceUrl())
            temp = Util.replaceUrl(activity.streamServer, App.getDomainDics());
        // The four %s slots take, in order, the challenger id with a trailing underscore, the room
        // id, singerId and the song's resource number, e.g. challenger 42, room 7, singer 99 and
        // song 1001 give the server followed by "42_7991001".
        temp = temp + "%s%s%s%s";
        String streamIdTemp = challenge.challenger.id + "_";
        activity.playUrl = String.format(temp, streamIdTemp, activity.roomInfo.getId(), singerId, challenge.song.resourceNo);
        
        // Guarded because the handler can be null; then neither message is sent and playback does
        // not begin from here.
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(522);
            activity.handler.sendMessageDelayed(activity.handler.obtainMessage(512), 100);
        }
        
        activity.singing = false;
        activity.recordButton.setText(2131296390);
    }
    
}
