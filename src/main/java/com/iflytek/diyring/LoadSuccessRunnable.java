/*
 * Runs on the handler after a successful decode: dismisses the progress dialog, then calls
 * onSoundFileLoaded.
 */
package com.iflytek.diyring;

class LoadSuccessRunnable implements Runnable {
	AudioLoadThread al = null;
	LoadSuccessRunnable(AudioLoadThread alt) {
		al = alt;
	}
	
	public void run() {
		al.activity.progressDialog.dismiss();
		al.activity.onSoundFileLoaded();
	}
}
