/*
 * Runnable that sets the given lyrics view to VISIBLE when it runs.
 */
package com.iflytek.ihou.live.control;

import android.view.View;

class LyricsShowRunnable implements Runnable {
	
	final LyricsView lyricsView;
	
	LyricsShowRunnable(LyricsView view) {
		this.lyricsView = view;
	}

	public void run() {
		lyricsView.setVisibility(View.VISIBLE);
	}
}
