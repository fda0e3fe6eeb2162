/*
 * Runnable that hides the given lyrics view by setting its visibility to GONE when it runs.
 */
package com.iflytek.ihou.live.control;

import android.view.View;

class  LyricsHideRunnable implements Runnable  {

	final LyricsView lyricsView;
	LyricsHideRunnable(LyricsView lyricsView) {
		this.lyricsView = lyricsView;
	}

	public void run() {
		
		lyricsView.setVisibility(View.GONE);
	}
}
