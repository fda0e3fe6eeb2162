package com.iflytek.ihoupkclient;

import android.os.Handler;
import android.os.Message;

/**
 * Makes the song list clickable again when message 38183 arrives.
 */
class UnicomSongResourceHandler extends Handler {

    final UnicomSongResourceActivity activity;

    UnicomSongResourceHandler(UnicomSongResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 38183:
            this.activity.mSongResourceLv.setClickable(true);
            break;

        default:
            break;
        }
    }
}
