/*
 * Prepares the room for the user to sing and publish. It stops any playback, waits briefly for the
 * stream to be released, then builds the stream name, play URL and publish token and posts
 * messages 522 and 513. The finish step then marks the activity as singing.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.CryptoUtil;
import com.iflytek.ihou.live.nodejs.entity.BattleMessage;
import com.iflytek.util.AsynTask;
import com.iflytek.util.AsynTask.IAsynTaskListener;
import com.iflytek.util.Util;

class StreamSingTask implements IAsynTaskListener {

    final PkLiveActivity activity;
    final BattleMessage challenge;

    StreamSingTask(PkLiveActivity activity, BattleMessage challenge) {
        this.activity = activity;
        this.challenge = challenge;
    }
    
    @Override
    public void onStartTask(AsynTask asynTask) {

    }

    @Override
    public void onExecuteTask(AsynTask asynTask) {
        // At most ten 100 ms sleeps, so the wait lasts about one second; unlike the listen task,
        // only streamReleased is checked.
        int checkTimes = 10;
        if (activity.listening) {
            activity.streamClient.stopPlayStream();
        }
        
        while (!activity.streamReleased) {
            if (checkTimes-- > 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
        // The flags are reset even when the wait ran out.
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
        
        /*
         * 根据新规则重新拼接url
         */
        String temp = activity.streamServer;
        if(Util.isNeedRepalceUrl())
            temp = Util.replaceUrl(activity.streamServer, App.getDomainDics());
        temp = temp + "%s%s%s%s";
        String streamIdTemp = challenge.challenger.id + "_";
        // streamName joins the same four parts as playUrl without the server prefix: challenger 7,
        // room 12, user 3 and resource 4 give "7_1234".
        activity.streamName = streamIdTemp + activity.roomInfo.getId() + activity.userInfo.userId + challenge.song.resourceNo;
        activity.playUrl = String.format(temp, streamIdTemp, activity.roomInfo.getId(), activity.userInfo.userId, challenge.song.resourceNo);
        activity.songResourceNo = challenge.song.resourceNo;
        // The token is made by CryptoUtil.encryptWithNow from the user id, and publishRetryCount
        // is reset so publishing starts with fresh retries.
        activity.publishToken = CryptoUtil.encryptWithNow(activity.userInfo.userId);
        activity.publishRetryCount = 0;
        
        // The messages go out from the execute step here, while the listen task posts its messages
        // in its finish step.
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(522);
            activity.handler.sendEmptyMessage(513);
        }
    }

    @Override
    public void onFinishTask(AsynTask asynTask) {
        activity.singing = true;
        activity.recordButton.setText(2131296390);
    }
    
}
