/*
 * Sets the record button's text and background resources after the stream connects, and makes the
 * button unclickable.
 */
package com.iflytek.ihou.live.control;

class StreamConnectedRunnable implements Runnable {
	final PkLiveActivity activity;

	StreamConnectedRunnable(PkLiveActivity pkLiveActivity) {
		activity = pkLiveActivity;
	}

	@Override
	public void run() {
		activity.recordButton.setText(2131296390);
		activity.recordButton
				.setBackgroundResource(2130838082);
		activity.recordButton.setClickable(false);
	}
}
