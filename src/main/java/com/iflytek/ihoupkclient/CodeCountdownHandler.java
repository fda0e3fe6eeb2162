/*
 * Turns countdown messages into updates of the get-code button in MyInfoEditorActivity: a what of
 * 1 shows the remaining seconds, and any other what ends the countdown.
 */
package com.iflytek.ihoupkclient;

import android.os.Handler;
import android.os.Message;

/***
 * 定时修改获取验证码text，到越0时可以再次获取验证码
 * 
 */
class CodeCountdownHandler extends Handler
{
    final MyInfoEditorActivity activity;

    CodeCountdownHandler(MyInfoEditorActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (1 == message.what)
        {
            activity.mGetCodeBtn.setText(String.format(
                    activity.getString(R.string.get_verifycode_formater), message.arg1));
        }
        else
        {
            // Any what other than 1 stops the shared timer, restores the label and re-enables the
            // button.
            activity.mTimer.cancel();
            activity.mGetCodeBtn.setText("获取验证码");
            activity.mGetCodeBtn.setEnabled(true);
        }
    }
}
