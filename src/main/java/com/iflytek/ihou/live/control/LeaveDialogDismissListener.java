/*
 * Dismiss callback whose onDismiss is empty, so a dialog using it takes no extra action when
 * dismissed.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.util.CustomDialog;

class LeaveDialogDismissListener implements CustomDialog.IDismissListener {
	final PkLiveActivity activity;

	LeaveDialogDismissListener(PkLiveActivity pkLiveActivity) {
		activity = pkLiveActivity;
	}

	@Override
	public void onDismiss() {
	}
}
