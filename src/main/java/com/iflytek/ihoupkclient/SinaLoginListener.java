/*
 * Receives the ShareSDK platform login callbacks for LoginActivity and hands each one to the UI
 * thread with runOnUiThread. Cancel and error only remove dialog 0. Completion passes the returned
 * user map to SinaLoginSuccessTask.
 */
package com.iflytek.ihoupkclient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class SinaLoginListener implements PlatformActionListener {
    final LoginActivity activity;

    SinaLoginListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void onCancel(Platform platform, int i) {
        this.activity.runOnUiThread(new SinaCancelDismissTask(this));
    }

    public void onComplete(Platform platform, int i, HashMap hashMap) {
        this.activity.runOnUiThread(new SinaLoginSuccessTask(this, hashMap));
    }

    public void onError(Platform platform, int i, Throwable th) {
        this.activity.runOnUiThread(new SinaErrorDismissTask(this));
    }
}
