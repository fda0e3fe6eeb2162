/*
 * Runnable that closes the division screen's wait dialog by calling dismissWaitDlg when run.
 */
package com.iflytek.ihoupkclient;

class DismissWaitDialogRunnable implements Runnable {
    final DetailedDivisionActivity activity;

    DismissWaitDialogRunnable(DetailedDivisionActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.dismissWaitDlg();
    }

}
