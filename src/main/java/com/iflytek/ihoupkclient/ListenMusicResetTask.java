/*
 * Runnable that calls ListenMusicActivity.reset, so the reset runs wherever the task is posted.
 */
package com.iflytek.ihoupkclient;

class ListenMusicResetTask implements Runnable {
    final ListenMusicActivity activity;

    ListenMusicResetTask(ListenMusicActivity listenMusicActivity) {
        this.activity = listenMusicActivity;
    }

    public void run() {
        this.activity.reset();
    }
}
