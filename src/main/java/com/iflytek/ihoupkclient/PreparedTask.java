/*
 * Runs once playback is prepared: removes dialog 0, picks play_icon or pause_icon from mIsPlaying,
 * and enables the seek bar so seeking becomes possible.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.util.MusicLog;

class PreparedTask implements Runnable {
    final AppreciateActivity activity;

    PreparedTask(AppreciateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.removeDialog(0);
        MusicLog.printLog(AppreciateActivity.TAG, "onPrepare");
        if (activity.mIsPlaying) {
            activity.mPauseOrPlayBtn.setBackgroundResource(R.drawable.play_icon);
        } else {
            activity.mPauseOrPlayBtn.setBackgroundResource(R.drawable.pause_icon);
        }
        activity.mSeekBar.setEnabled(true);
    }
}
