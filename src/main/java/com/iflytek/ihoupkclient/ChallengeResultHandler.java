/*
 * Handles two message codes posted to the challenge result screen. Code 0 resets the playback
 * controls: the seek bar goes to zero, the timer shows the full remaining time and the button
 * shows the play image again. Code 1 makes the upload button clickable again, and any other code
 * is ignored.
 */
package com.iflytek.ihoupkclient;

import android.os.Handler;
import android.os.Message;

import com.iflytek.util.CaculateMp3Time;
import com.iflytek.util.MusicLog;

/**
 * 处理到达本页消息的Handler
 * 
 * 
 */
class ChallengeResultHandler extends Handler {
    final ChallengeResultActivity activity;

    ChallengeResultHandler(ChallengeResultActivity a) {
        this.activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {// 延时播放完成
                MusicLog.printLog("abell", "mDelayHander执行了");
                activity.mSeekBar.setProgress(0);
                // With a position of 0.0, the remaining time is the seek bar maximum, so the timer
                // shows the whole track length.
                activity.mTimerTv.setText(CaculateMp3Time.getLeftTime(
                        activity.mSeekBar.getMax(), 0.0));
                activity.mPlayOrPauseBtn
                        .setBackgroundResource(R.drawable.playbuttonselector);
                break;
            }
            case 1: {
                MusicLog.printLog("abell", "mDelayHander111执行了");
                activity.mUploadbtn.setClickable(true);
                break;
            }
            default:
                break;

        }

    }
}
