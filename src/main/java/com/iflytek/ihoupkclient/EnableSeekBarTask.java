/*
 * Runnable that enables the activity's seek bar; because it touches a view, it belongs on the UI
 * thread.
 */
package com.iflytek.ihoupkclient;

class EnableSeekBarTask implements Runnable {
    final AppreciateActivity activity;

    EnableSeekBarTask(AppreciateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mSeekBar.setEnabled(true);
    }
}
