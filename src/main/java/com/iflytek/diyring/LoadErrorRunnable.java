/*
 * Runs on the handler after decoding throws: dismisses the progress dialog and reports the error.
 */
package com.iflytek.diyring;

class LoadErrorRunnable implements Runnable {
	AudioLoadThread al = null;
	LoadErrorRunnable(AudioLoadThread alt) {
		al = alt;
	}
	
	public void run() {
		al.activity.progressDialog.dismiss();
		al.activity.handleError();
	}
}
