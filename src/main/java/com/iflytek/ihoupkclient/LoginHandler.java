/*
 * Handler for LoginActivity. On any message, whatever its content, it removes dialog 0 unless the
 * activity's mIsLoginOtherRequest flag is set.
 */
package com.iflytek.ihoupkclient;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void handleMessage(Message message) {
        if (!this.activity.mIsLoginOtherRequest) {
            this.activity.removeDialog(0);
        }
    }
}
