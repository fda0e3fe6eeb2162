/*
 * Counts down from 60, one step per timer run, posting each count to the activity's mHandler.
 */
package com.iflytek.ihoupkclient;

import android.os.Message;

import java.util.TimerTask;

/***
 * 60秒的倒计时
 * 
 */
class CodeCountdownTask extends TimerTask
{ // TimerTask扩展类实现run()方法
    final GetCodeRequestListener owner;
    int seconds = 60;

    CodeCountdownTask(GetCodeRequestListener owner)
    {
        this.owner = owner;
    }

    public void run()
    { // 定义每个子线程执行的任务
        Message message = owner.activity.mHandler.obtainMessage();
        // Post-decrement sends the value before lowering it: runs send 60 down to 1 with what 1,
        // and the 61st run sends 0 with what 2.
        message.arg1 = seconds--;
        if (message.arg1 > 0)
        {
            message.what = 1;
        }
        else
        {
            message.what = 2;
        }
        owner.activity.mHandler.sendMessage(message);
    }
}
