/*
 * Timer tick that posts the remaining seconds to the activity's mHandler in arg1. The
 * post-decrement sends 60 down to 1 with code 1, then 0 and below with code 2.
 */
package com.iflytek.ihoupkclient;

import android.os.Message;

import java.util.TimerTask;

/**
 * A timer task to count down verify code waiting seconds.
 */
class CountdownTimerTask extends TimerTask {
    int i = 60;
    final VerifyCodeRequestListener2 owner;

    CountdownTimerTask(VerifyCodeRequestListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Message msg = owner.activity.mHandler.obtainMessage();
        msg.arg1 = i--;
        if (msg.arg1 > 0) {
            msg.what = 1;
        } else {
            msg.what = 2;
        }
        owner.activity.mHandler.sendMessage(msg);
    }
}
