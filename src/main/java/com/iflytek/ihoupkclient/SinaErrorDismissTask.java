/*
 * Runnable posted to the UI thread when SinaLoginListener reports an error. Like the cancel task,
 * it only removes dialog 0.
 */
package com.iflytek.ihoupkclient;

class SinaErrorDismissTask implements Runnable {
    final SinaLoginListener listener;

    SinaErrorDismissTask(SinaLoginListener sinaLoginListener) {
        this.listener = sinaLoginListener;
    }

    public void run() {
        this.listener.activity.removeDialog(0);
    }
}
