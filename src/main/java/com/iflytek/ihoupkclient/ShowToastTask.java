/*
 * Runnable that shows the sound_reamin_small resource toast over ListenMusicActivity when run, so
 * the toast can be posted from other code.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;

class ShowToastTask implements Runnable {
    final ListenMusicActivity activity;

    ShowToastTask(ListenMusicActivity listenMusicActivity) {
        this.activity = listenMusicActivity;
    }

    public void run() {
        ToastHelper.showResourceToast(activity,R.string.sound_reamin_small);
    }
}
