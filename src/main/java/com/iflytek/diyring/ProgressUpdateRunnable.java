/*
 * Shows decode progress in the upper half of the dialog: fraction 0.5 gives 50/2+50 = 75, and 1.0
 * gives 100.
 */
package com.iflytek.diyring;

class ProgressUpdateRunnable implements Runnable {
	double fraction =  0d;
	ProgressListener al = null;
	ProgressUpdateRunnable(ProgressListener alt,double fract) {
		al = alt;
		this.fraction = fract;
	}
	
	public void run() {
		al.activity.progressDialog.setProgress((int) (100.0 * fraction) / 2 + 50);
	}
}
