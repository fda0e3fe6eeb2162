/*
 * Runnable posted to the UI thread when TencentLoginListener reports an error. It only removes
 * dialog 0.
 */
package com.iflytek.ihoupkclient;

class TencentErrorDismissTask implements Runnable {
    final TencentLoginListener listener;

    TencentErrorDismissTask(TencentLoginListener tencentLoginListener) {
        this.listener = tencentLoginListener;
    }

    public void run() {
        this.listener.activity.removeDialog(0);
    }
}
