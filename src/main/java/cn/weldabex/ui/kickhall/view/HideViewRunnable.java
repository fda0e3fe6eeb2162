/*
 * Sets the given LyricsView to GONE when run; reset posts it through runOnUiThread.
 */
package cn.weldabex.ui.kickhall.view;

import android.view.View;

class HideViewRunnable implements Runnable {

	final LyricsView v;

	HideViewRunnable(LyricsView v) {
		this.v = v;
	}

	@Override
	public void run() {
		v.setVisibility(View.GONE);
	}
}
