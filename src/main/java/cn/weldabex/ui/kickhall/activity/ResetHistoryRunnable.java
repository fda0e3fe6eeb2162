/*
 * Runs on the UI thread when playback starts. It resets the history button's background and moves
 * the history progress bar back to 0.
 */
package cn.weldabex.ui.kickhall.activity;

class ResetHistoryRunnable implements Runnable {

    final PlayStateListener playListener;

    ResetHistoryRunnable(PlayStateListener playStateListener) {
		this.playListener = playStateListener;
	}

	public void run() {
        playListener.tabListener.activity.mBtnHistory.setBackgroundResource(2130837619);
        playListener.tabListener.activity.mHistoryBar.setProgress(0);
    }

}
