/*
 * Adapts player callbacks for the cover tabs. Finishing and starting playback each hand a button
 * reset to runOnUiThread, which runs it at once on the UI thread or otherwise posts it there.
 */
package cn.weldabex.ui.kickhall.activity;

class PlayStateListener implements cn.weldabex.ui.kickhall.manager.PlayStateListener {

	final CoverTabClickListener tabListener;

	PlayStateListener(CoverTabClickListener coverTabClickListener) {
		this.tabListener = coverTabClickListener;
    }

	public void finishPlay() {
		tabListener.activity.runOnUiThread(new ResetCurrentRunnable(this));
	}

	public void startPlay() {
		tabListener.activity.runOnUiThread(new ResetHistoryRunnable(this));
	}

	/**
	 * Request and error callbacks change nothing.
	 */
	public void beforeRequest() {
	}

	public void onError(String err) {
	}
	
}
