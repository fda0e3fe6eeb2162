/*
 * Runnable that disables the activity's seek bar; because it touches a view, it belongs on the UI
 * thread.
 */
package com.iflytek.ihoupkclient;

class DisableSeekBarTask implements Runnable {
    final AppreciateActivity activity;

    DisableSeekBarTask(AppreciateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mSeekBar.setEnabled(false);
    }
}
