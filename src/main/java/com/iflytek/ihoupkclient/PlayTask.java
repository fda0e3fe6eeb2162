package com.iflytek.ihoupkclient;

/**
 * Marks mCalaOkControl as playing when it exists, then shows play_icon. The icon changes even when
 * the control is null.
 */
class PlayTask implements Runnable {
    final AppreciateActivity activity;

    PlayTask(AppreciateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mCalaOkControl != null) {
            activity.mCalaOkControl.setPlaying(true);
        }
        activity.mPauseOrPlayBtn.setBackgroundResource(R.drawable.play_icon);
    }
}
