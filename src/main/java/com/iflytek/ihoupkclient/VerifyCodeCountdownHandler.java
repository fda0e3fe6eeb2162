/*
 * Turns countdown ticks into button text. Code 1 formats arg1 with verify_code_waiting_format; any
 * other code cancels mTimer and restores the button's fixed label and enabled state.
 */
package com.iflytek.ihoupkclient;

import android.os.Handler;
import android.os.Message;

/**
 * Verify code waiting handler.
 * 
 * Automatic refresh the countdown of verify code.
 */
class VerifyCodeCountdownHandler extends Handler {
    final BackOrderConfirmActivity activity;

    VerifyCodeCountdownHandler(BackOrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (1 == msg.what) {
            activity.mGetVertifyCodeBtn.setText(String.format(activity.getString(R.string.verify_code_waiting_format), msg.arg1));
        } else {
            // Cancelling here stops the ticks, which would otherwise keep arriving with code 2 as
            // the count goes below zero.
            activity.mTimer.cancel();
            activity.mGetVertifyCodeBtn.setText("获取验证码");
            activity.mGetVertifyCodeBtn.setEnabled(true);
        }
    }
}
