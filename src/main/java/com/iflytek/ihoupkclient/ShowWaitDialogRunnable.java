/*
 * Runnable that shows the division activity's wait dialog, reaching the activity through the PK
 * task listener.
 */
package com.iflytek.ihoupkclient;

class ShowWaitDialogRunnable implements Runnable {
    final PkPlatformTaskListener listener;

    ShowWaitDialogRunnable(PkPlatformTaskListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.activity.showWaitDlg();
    }
}
