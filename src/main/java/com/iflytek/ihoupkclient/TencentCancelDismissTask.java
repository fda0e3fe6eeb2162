/*
 * Runnable posted to the UI thread when TencentLoginListener reports a cancel. It only removes
 * dialog 0.
 */
package com.iflytek.ihoupkclient;

class TencentCancelDismissTask implements Runnable {

    final TencentLoginListener listener;

    TencentCancelDismissTask(TencentLoginListener tencentLoginListener) {
        this.listener = tencentLoginListener;
    }

    public void run() {
        this.listener.activity.removeDialog(0);
    }
}
