/*
 * Receives the ShareSDK platform login callbacks for LoginActivity and moves each onto the UI
 * thread. Cancel and error post tasks that remove dialog 0. Completion posts
 * TencentLoginSuccessTask with the returned user map.
 */
package com.iflytek.ihoupkclient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class TencentLoginListener implements PlatformActionListener {
    final LoginActivity activity;

    TencentLoginListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void onCancel(Platform platform, int i) {
        this.activity.runOnUiThread(new TencentCancelDismissTask(this));
    }

    public void onComplete(Platform platform, int i, HashMap hashMap) {
        this.activity.runOnUiThread(new TencentLoginSuccessTask(this, hashMap));
    }

    public void onError(Platform platform, int i, Throwable th) {
        this.activity.runOnUiThread(new TencentErrorDismissTask(this));
    }
}
