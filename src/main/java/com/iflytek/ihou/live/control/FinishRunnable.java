/*
 * Sets finishing first, so the play and publish retry runnables that check it stop retrying, then
 * releases the screen and stops music playback; the player is nulled so a second run skips
 * stopping it.
 */
package com.iflytek.ihou.live.control;

/**
 * 停止直播画面和音乐播放
 */
class FinishRunnable implements Runnable {
    final PkLiveActivity activity;

    FinishRunnable(PkLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finishing = true;
        if (this.activity.screen != null) {
            this.activity.screen.release();
        }
        if (this.activity.musicPlayer != null) {
            this.activity.musicPlayer.stopPlay();
            this.activity.musicPlayer = null;
        }
    }
}
