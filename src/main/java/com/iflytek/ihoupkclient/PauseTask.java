/*
 * Sets the play/pause button to pause_icon and logs the current time. Unlike PlayTask, it leaves
 * the playing state of mCalaOkControl untouched.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.util.MusicLog;

class PauseTask implements Runnable {
    final AppreciateActivity activity;

    PauseTask(AppreciateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MusicLog.printLog(AppreciateActivity.TAG, "pause mCurrentTimel>>>" + activity.mCurrentTimel);
        activity.mPauseOrPlayBtn.setBackgroundResource(R.drawable.pause_icon);

        MusicLog.printLog(AppreciateActivity.TAG, "pause is called");
    }
}
