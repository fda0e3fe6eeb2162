/*
 * On dialog dismissal, clears keepLoading so the load threads stop reporting success, then
 * finishes the activity.
 */
package com.iflytek.diyring;

import com.iflytek.util.CustomDialog.IDismissListener;

class FinishDismissListener implements IDismissListener {
	RingdroidEditActivity activity = null;

	FinishDismissListener(RingdroidEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.keepLoading = false;
		activity.finish();
	}

}
