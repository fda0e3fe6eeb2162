/*
 * Drives the get-password button countdown on MobileLoginActivity: what 0 shows the seconds in
 * arg1, and what 1 cancels the timer if one exists and restores and re-enables the button.
 */
package com.iflytek.ihoupkclient;

import android.os.Handler;
import android.os.Message;

/***
 * 定时修改获取验证码text，到越0时可以再次获取验证码
 */
class CountdownHandler extends Handler
{
    final MobileLoginActivity activity;

    CountdownHandler(MobileLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (message != null)
        {
            switch (message.what)
            {
                case 0:
                    activity.mGetPasswordBtn.setText(String.format(
                            activity.getString(R.string.get_verifycode_formater), message.arg1));
                    break;
                case 1:
                    if (activity.mTimer != null)
                    {
                        activity.mTimer.cancel();
                    }
                    activity.mGetPasswordBtn.setText("获取验证码");
                    activity.mGetPasswordBtn.setEnabled(true);
                // Case 1 has no break and falls into default, which only breaks; other what values
                // are ignored.
                default:
                    break;
            }
        }
    }
}
