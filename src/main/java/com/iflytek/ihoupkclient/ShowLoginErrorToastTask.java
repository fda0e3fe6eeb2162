/*
 * Runnable that shows the login error toast text over LoginActivity when run, so it can be handed
 * to a thread or handler.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;

class ShowLoginErrorToastTask implements Runnable {
    final LoginActivity activity;

    ShowLoginErrorToastTask(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void run() {
        ToastHelper.showTextToast(activity, activity.getString(R.string.login_error_toast));
    }
}
