/*
 * Runnable that shows the wait dialog of the activity held by the given SelectSongTaskListener.
 */
package com.iflytek.ihoupkclient;

class SelectSongShowWaitRunnable implements Runnable {
    
    final SelectSongTaskListener task;
    
    SelectSongShowWaitRunnable(SelectSongTaskListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showWaitDlg();
    }

}
