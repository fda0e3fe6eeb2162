/*
 * Focuses the start marker, then moves the waveform view to the stored position, applies the
 * activity's current scale again, and redraws through updateDisplay.
 */
package com.iflytek.diyring;

class ShowPositionRunnable implements Runnable {
	RingdroidEditActivity activity = null;
	int position = 0;
	ShowPositionRunnable(RingdroidEditActivity activity,int posi){
		this.activity = activity;
		this.position = posi;
	}
	
	public void run() {
		activity.startMarker.requestFocus();
		activity.markerFocus(activity.startMarker);
		activity.waveformView.setPosition(position);
		activity.waveformView.setScale(activity.scale);
		activity.updateDisplay();
	}
}
