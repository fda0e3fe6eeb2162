/*
 * Touch listener that always returns true, marking each touch on its view as handled so it goes no
 * further.
 */
package com.iflytek.ihou.live.control;

import android.view.MotionEvent;
import android.view.View;

class FinalScoreTouchListener implements View.OnTouchListener {
	final PkLiveActivity activity;
	FinalScoreTouchListener(PkLiveActivity activity) {
		this.activity = activity;
	}
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
