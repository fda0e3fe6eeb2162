/*
 * Timer task fired every 500 ms on the Timer's own thread. Each tick only posts a
 * ProgressUpdateTask to the activity's UI thread.
 */
package com.iflytek.ihoupkclient;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final PlayButtonClickListener clickListener;

    ProgressTimerTask(PlayButtonClickListener playButtonClickListener) {
        this.clickListener = playButtonClickListener;
    }

    public void run() {
        this.clickListener.activity.runOnUiThread(new ProgressUpdateTask(this));
    }
}
