/*
 * Marks the controller READY when MediaPlayer finishes a track, then tells the controller's
 * callbacks that playback finished.
 */
package com.iflytek.player;

import android.media.MediaPlayer;

class CompletionListener implements android.media.MediaPlayer.OnCompletionListener
{
    CompletionListener(PlayerController ctrl)
    {
        controller = ctrl;
    }

    @Override
    public void onCompletion(MediaPlayer player)
    {
        // State is set first so that callbacks querying it see READY.
        controller.setPlayState(PlayState.READY);
        controller.notifyFinished();
    }

    final PlayerController controller;
}
