/*
 * When the user cancels the loading dialog, this cancels the image detail activity's current
 * request if there is one. It then dismisses the dialog captured at construction, not the one
 * passed to the callback.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.OnCancelProgressListener;

class CancelProgressBarListener implements OnCancelProgressListener {
    CancelProgressBarListener(ImageDetailActivity activity, LoadingDialog progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }
    final ImageDetailActivity activity;
    final LoadingDialog progressBar;
    
    @Override
	public void onCancelProgressBar(LoadingDialog progressBar) {
		if (activity.mCurrentRequest != null) {
			activity.mCurrentRequest.cancelRequest();
		}
		if (this.progressBar != null) {
			this.progressBar.dismiss();
		}
	}

}
