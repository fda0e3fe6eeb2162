package com.iflytek.ihou.live.control;

import com.iflytek.util.CustomDialog;

/**
 * Dismiss listener that does nothing when the dialog goes away.
 */
class PkEmptyDismissListener implements CustomDialog.IDismissListener {

	final PkLiveActivity activity;
	PkEmptyDismissListener(PkLiveActivity activity) {
		this.activity = activity;
	}

	public void onDismiss() {

	}
}
