/*
 * Runs on the UI thread after the platform login completes. It sends the returned user id, name
 * and avatar URL, with type "2" and the stored token, to requestOtherLogin.
 */
package com.iflytek.ihoupkclient;

import java.util.HashMap;

class SinaLoginSuccessTask implements Runnable {
    final HashMap userInfo;
    final SinaLoginListener listener;

    SinaLoginSuccessTask(SinaLoginListener sinaLoginListener, HashMap hashMap) {
        this.listener = sinaLoginListener;
        this.userInfo = hashMap;
    }

    public void run() {
        // A null or finishing activity drops the result. String.valueOf turns a missing map key
        // into the text "null".
        if (this.listener.activity != null && !this.listener.activity.isFinishing()) {
            this.listener.activity.mIsDialogShow = true;
            this.listener.activity.requestOtherLogin(
                    String.valueOf(this.userInfo.get("idstr")),
                    String.valueOf(this.userInfo.get("name")),
                    "2",
                    this.listener.activity.mSinaWeiBo.getDb().getToken(),
                    String.valueOf(userInfo.get("profile_image_url")));
        }
    }
}
