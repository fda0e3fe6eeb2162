/*
 * Runnable that calls dismissWaitDlg on the select-song activity when it is run.
 */
package com.iflytek.ihoupkclient;

class SelectSongDismissWaitRunnable implements Runnable {
    
    final SelectSongActivity activity;
    
    SelectSongDismissWaitRunnable(SelectSongActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.dismissWaitDlg();
    }

}
