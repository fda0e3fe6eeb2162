/*
 * Runs on the UI thread when playback finishes. It clears the static cover path and resets the
 * current button's background.
 */
package cn.weldabex.ui.kickhall.activity;

class ResetCurrentRunnable implements Runnable {

    final PlayStateListener playListener;

    ResetCurrentRunnable(PlayStateListener playStateListener) {
		this.playListener = playStateListener;
	}

	public void run() {
        ConfirmVersionAcitivy.coverPath = "";
        playListener.tabListener.activity.mBtnCurrent.setBackgroundResource(2130837619);
    }

}
