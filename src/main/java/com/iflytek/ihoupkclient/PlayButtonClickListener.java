/*
 * Click handler for one play button in ListenMusicActivity, bound to a list position. A repeat
 * click on the current item toggles between pause and resume. A click on another item resets
 * playback and starts the new item with a 500 ms progress timer.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

import com.iflytek.util.TouchAntiShake;

import java.util.Timer;

class PlayButtonClickListener implements View.OnClickListener {
    final ListenMusicActivity activity;
    private int position;

    PlayButtonClickListener(ListenMusicActivity listenMusicActivity, int position) {
        this.activity = listenMusicActivity;
        this.position = position;
    }

    public void onClick(View view) {
        if (TouchAntiShake.canTouch()) {
            if (this.activity.mMediaPlayer != null) {
                if (this.activity.mPrevClickController == this.position) {
                    if (this.activity.mMediaPlayer.isPlaying()) {
                        this.activity.pauseMediaPlayer(this.position);
                        return;
                    } else {
                        this.activity.continueMediaPlayer(this.position);
                        return;
                    }
                } else {
                    this.activity.reset();
                }
            }
            // The current position is cleared before starting, so a failed start leaves no item
            // marked. Only a successful start records the position, zeroes the lyrics and starts
            // the timer with no delay.
            this.activity.mPrevClickController = 0;
            if (this.activity.startMediaPlayer(this.position)) {
                this.activity.mPrevClickController = this.position;
                this.activity.mLyricsView.update(0);
                this.activity.mTimer = new Timer();
                this.activity.mTimer.scheduleAtFixedRate(new ProgressTimerTask(this), 0, 500);
            }
        }
    }
}
