/*
 * Dismiss callback with an empty onDismiss, so dismissing its dialog triggers nothing here.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.util.CustomDialog;

class LoginDialogDismissListener implements CustomDialog.IDismissListener {

	final PkLiveActivity activity;
	LoginDialogDismissListener(PkLiveActivity activity) {
		this.activity = activity;
	}

	public void onDismiss() {

	}
}
