/*
 * Sets the given LyricsView to VISIBLE when run; reset posts it when isVerse is true.
 */
package cn.weldabex.ui.kickhall.view;

import android.view.View;

class ShowViewRunnable implements Runnable {

	final LyricsView v;

	ShowViewRunnable(LyricsView view) {
		v = view;
	}

	@Override
	public void run() {
		v.setVisibility(View.VISIBLE);
	}
}
