package com.iflytek.ihou.live.control;

import com.iflytek.util.CustomDialog;

/**
 * Dismissal of the dialog needs no follow-up here.
 */
class PkLiveDismissListener implements CustomDialog.IDismissListener {
	final PkLiveActivity activity;

	PkLiveDismissListener(PkLiveActivity pkLiveActivity) {
		activity = pkLiveActivity;
	}

	@Override
	public void onDismiss() {
	}
}
