/*
 * Re-enables the owning PlaybackPanel's retry button whenever audio playback ends or reports an
 * error; begin, progress and pause events do nothing.
 */
package com.iflytek.ui;

import com.iflytek.audio.player.AudioPlayerListener;
import com.iflytek.speech.SpeechError;

class RetryButtonEnabler implements AudioPlayerListener {
    /**
     * Panel whose retry button is toggled; set once at construction.
     */
    final PlaybackPanel owner;

    RetryButtonEnabler(PlaybackPanel playbackpanel) {
        owner = playbackpanel;
    }

    @Override
    public void onPlayBegin() {
    }

    @Override
    public void onPlayProgress(int i, int j, int k) {
    }

    @Override
    public void onError(SpeechError speecherror) {
        owner.retryButton.setEnabled(true);
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPlayEnd() {
        owner.retryButton.setEnabled(true);
    }
}
