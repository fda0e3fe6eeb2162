package com.iflytek.ihou.live.control;

import android.view.View;

/**
 * Click handler that only cancels the dialog and leaves the activity running.
 */
class PkCancelClickListener implements View.OnClickListener {
	final PkLiveActivity activity;
	PkCancelClickListener(PkLiveActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		activity.commonDialog.cancel();
	}
}
