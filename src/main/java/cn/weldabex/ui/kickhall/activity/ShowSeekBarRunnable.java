/*
 * Makes the player's seek bar visible. Because it touches a view, it has to run on the UI thread.
 */
package cn.weldabex.ui.kickhall.activity;

import android.view.View;

class ShowSeekBarRunnable implements Runnable {

    final SeekPlayerActivity activity;

    ShowSeekBarRunnable(SeekPlayerActivity seekplayeractivity) {
		this.activity = seekplayeractivity;
	}

	public void run() {
        activity.player.mSeekBar.setVisibility(View.VISIBLE);
    }
}
