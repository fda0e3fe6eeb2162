/*
 * Runs on the UI thread after playback finishes. It sets the background of the adapter's
 * lastPlayButton to a fixed drawable, and does nothing when no button was recorded.
 */
package cn.weldabex.ui.profile.adapter;

import android.widget.Button;

class ResetPlayButtonTask implements Runnable {

	ResetPlayButtonTask(PlayerStateListener listener) {
		this.playerListener = listener;
	}

	public void run() {
		if (this.playerListener.profileAdapter.lastPlayButton != null) {
			Button button = this.playerListener.profileAdapter.lastPlayButton;
			int i = 2130837579;
			button.setBackgroundResource(i);
		}
	}
    final PlayerStateListener playerListener;
}
