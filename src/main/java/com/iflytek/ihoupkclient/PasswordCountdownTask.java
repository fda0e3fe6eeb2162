/*
 * Counts down from 60, one step per timer run, posting each count to the activity's
 * mUpdateVertifyTimeHandler.
 */
package com.iflytek.ihoupkclient;

import android.os.Message;

import java.util.TimerTask;

/***
 * 60秒的倒计时
 * 
 */
class PasswordCountdownTask extends TimerTask
{
    final GetPasswordRequestListener owner;
    int secondsLeft = 60;

    PasswordCountdownTask(GetPasswordRequestListener owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        Message message = owner.activity.mUpdateVertifyTimeHandler.obtainMessage();
        // Post-decrement means runs send 60 down to 1 with what 0, then the 61st run sends 0 with
        // what 1, which is CountdownHandler's stop value.
        message.arg1 = secondsLeft--;
        if (message.arg1 > 0)
        {
            message.what = 0;
        }
        else
        {
            message.what = 1;
        }
        owner.activity.mUpdateVertifyTimeHandler.sendMessage(message);
    }
}
