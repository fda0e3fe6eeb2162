/*
 * Runs on the UI thread after the platform login completes and calls requestOtherLogin with type
 * "1". The user id and token come from mTencent's stored data, and the nickname and avatar URL
 * come from the returned map.
 */
package com.iflytek.ihoupkclient;

import java.util.HashMap;

class TencentLoginSuccessTask implements Runnable {
    final HashMap userInfo;
    final TencentLoginListener listener;

    TencentLoginSuccessTask(TencentLoginListener tencentLoginListener, HashMap hashMap) {
        this.listener = tencentLoginListener;
        this.userInfo = hashMap;
    }

    public void run() {
        // A null or finishing activity drops the result. A missing map key becomes the text "null"
        // through String.valueOf.
        if (this.listener.activity != null && !this.listener.activity.isFinishing()) {
            this.listener.activity.mIsDialogShow = true;
            this.listener.activity.requestOtherLogin(
                    this.listener.activity.mTencent.getDb().getUserId(),
                    String.valueOf(this.userInfo.get("nickname")),
                    "1",
                    this.listener.activity.mTencent.getDb().getToken(),
                    String.valueOf(this.userInfo.get("figureurl_qq_2")));
        }
    }
}
