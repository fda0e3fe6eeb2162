/*
 * Runs on the handler when decoding returns no sound file: dismisses the progress dialog and
 * reports the error.
 */
package com.iflytek.diyring;

class LoadFailedRunnable implements Runnable {
	AudioLoadThread al = null;
	LoadFailedRunnable(AudioLoadThread alt) {
		al = alt;
	}
	
	public void run() {
		al.activity.progressDialog.dismiss();
		al.activity.handleError();
	}
}
