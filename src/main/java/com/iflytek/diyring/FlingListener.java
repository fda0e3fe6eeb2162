/*
 * Passes only the horizontal velocity of each fling to the waveform view's listener through
 * flingBy, and marks the gesture as consumed.
 */
package com.iflytek.diyring;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingListener extends GestureDetector.SimpleOnGestureListener {
	
	WaveformView waveformView = null;
	
	FlingListener(WaveformView waveformView){
		this.waveformView = waveformView;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		waveformView.listener.flingBy(velocityX);
        return true;
    }
}
