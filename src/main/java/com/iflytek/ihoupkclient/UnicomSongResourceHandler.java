/*
 * Handler for the song resource screen; it reacts only to BUTTON_CLICK_DELAY and runs on the
 * looper of the thread that created it.
 */
package com.iflytek.ihoupkclient;

import android.os.Handler;
import android.os.Message;

/**
 * Makes the song list clickable again when message BUTTON_CLICK_DELAY arrives.
 */
class UnicomSongResourceHandler extends Handler {

    final UnicomSongResourceActivity activity;

    UnicomSongResourceHandler(UnicomSongResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case UnicomSongResourceActivity.BUTTON_CLICK_DELAY:
            // Sets the list clickable again; any other message is ignored.
            this.activity.mSongResourceLv.setClickable(true);
            break;

        default:
            break;
        }
    }
}
