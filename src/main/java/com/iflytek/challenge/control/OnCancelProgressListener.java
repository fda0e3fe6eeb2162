/*
 * LoadingDialog passes itself here when it is cancelled.
 */
package com.iflytek.challenge.control;

public interface OnCancelProgressListener {
	public void onCancelProgressBar(LoadingDialog progressBar);

}
