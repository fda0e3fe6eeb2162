package com.iflytek.ihou.live.control;

import android.view.View;

/**
 * Only closes the shared dialog.
 */
class PkLiveDialogCancelListener implements View.OnClickListener {
	final PkLiveActivity activity;

	PkLiveDialogCancelListener(PkLiveActivity pkLiveActivity) {
		activity = pkLiveActivity;
	}

	@Override
	public void onClick(View v) {
		activity.commonDialog.cancel();
	}
}
