/*
 * Switches the activity from listening to singing for a challenge across the steps of an AsynTask.
 * Execute stops any playback, marks the engine as started, waits briefly for the stream to be
 * released, sets whose turn it is, and builds the publish streamName, playUrl, token and resource
 * number before posting messages 522 and 513; finish marks the activity as singing and updates the
 * record button text.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.CryptoUtil;
import com.iflytek.ihou.live.nodejs.entity.BattleMessage;
import com.iflytek.util.AsynTask;
import com.iflytek.util.AsynTask.IAsynTaskListener;
import com.iflytek.util.Util;

class Red5SingTask implements IAsynTaskListener {

    final PkLiveActivity activity;
    final BattleMessage challenge;

    Red5SingTask(PkLiveActivity activity, BattleMessage challenge) {
        this.activity = activity;
        this.challenge = challenge;
    }
    
    @Override
    public void onStartTask(AsynTask asynTask) {

    }

    @Override
    public void onExecuteTask(AsynTask asynTask) {
        // Caps the wait at ten sleeps of 100 ms, about one second, a tenth of the wait used when
        // starting to listen; the flags below are reset even on timeout.
        int checkTimes = 10;
        if (activity.listening) {
            activity.playStoppedForPublish = true;
            activity.rtmpClient.stopRtmpPlay();
        }
        
        activity.engineStarted = true;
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
        // Unlike the listen URL, the third slot here is the local user's id, so the URL names this
        // user's own stream.
        temp = temp + "%s%s%s%s";
        String streamIdTemp = challenge.challenger.id + "_";
        // streamName and playUrl use the same four parts in the same order, so they always name
        // the same stream.
        activity.streamName = streamIdTemp + activity.roomInfo.getId() + activity.userInfo.userId + challenge.song.resourceNo;
        activity.playUrl = String.format(temp, streamIdTemp, activity.roomInfo.getId(), activity.userInfo.userId, challenge.song.resourceNo);
        activity.songResourceNo = challenge.song.resourceNo;
        // The token is built from the user id by encryptWithNow on every sing start, and the retry
        // count is reset so the publish runnables get their five attempts again.
        activity.publishToken = CryptoUtil.encryptWithNow(activity.userInfo.userId);
        activity.publishRetryCount = 0;
        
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
