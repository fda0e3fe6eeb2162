/*
 * Runnable posted to the UI thread when SinaLoginListener reports a cancel. It only removes dialog
 * 0.
 */
package com.iflytek.ihoupkclient;

class SinaCancelDismissTask implements Runnable {
    final SinaLoginListener listener;

    SinaCancelDismissTask(SinaLoginListener sinaLoginListener) {
        this.listener = sinaLoginListener;
    }

    public void run() {
        this.listener.activity.removeDialog(0);
    }
}
