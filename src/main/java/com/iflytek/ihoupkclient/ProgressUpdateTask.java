/*
 * Runs on the UI thread once per timer tick and moves both the lyrics view and the progress bar to
 * the same current time read from the player.
 */
package com.iflytek.ihoupkclient;

class ProgressUpdateTask implements Runnable {
    final ProgressTimerTask task;

    ProgressUpdateTask(ProgressTimerTask progressTimerTask) {
        this.task = progressTimerTask;
    }

    public void run() {
        if (this.task.clickListener.activity.mMediaPlayer != null) {
            int curTime = this.task.clickListener.activity.mMediaPlayer.getCurTime();
            this.task.clickListener.activity.mLyricsView.update(curTime);
            this.task.clickListener.activity.mPlayProgress.setProgress(curTime);
        }
    }
}
