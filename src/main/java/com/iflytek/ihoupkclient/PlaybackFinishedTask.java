/*
 * Returns the player screen to its start state after playback ends. It resets mCalaOkControl and
 * the progress only if the control exists, then disables the seek bar, zeroes the current time and
 * shows pause_icon in every case.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.util.CaculateMp3Time;
import com.iflytek.util.MusicLog;

class PlaybackFinishedTask implements Runnable {
    final AppreciateActivity activity;

    PlaybackFinishedTask(AppreciateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mCalaOkControl != null) {
            activity.mCalaOkControl.reset();
            activity.mProgress = 0;
            activity.mSeekBar.setProgress(activity.mProgress);
            MusicLog.printLog(AppreciateActivity.TAG, "finish and reset progress");
        }
        activity.mSeekBar.setEnabled(false);

        activity.mCurrentTimel = 0;
        // mCurrentTimel is zeroed first, so the label shows getLeftTime of the full mTotalTimel
        // against 0 rather than a stale position.
        activity.mTimerTv.setText(CaculateMp3Time.getLeftTime(activity.mTotalTimel, activity.mCurrentTimel));

        activity.mPauseOrPlayBtn.setBackgroundResource(R.drawable.pause_icon);
    }
}
