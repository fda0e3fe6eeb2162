/*
 * On click, cancels the activity's common dialog and does nothing else.
 */
package com.iflytek.ihou.live.control;

import android.view.View;

class LoginCancelClickListener implements View.OnClickListener {
	final PkLiveActivity activity;
	LoginCancelClickListener(PkLiveActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		activity.commonDialog.cancel();
	}
}
