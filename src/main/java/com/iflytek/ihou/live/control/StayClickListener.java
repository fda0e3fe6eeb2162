/*
 * Only cancels the activity's shared dialog when clicked; no other activity state changes.
 */
package com.iflytek.ihou.live.control;

import android.view.View;

class StayClickListener implements View.OnClickListener {
	final PkLiveActivity activity;

	StayClickListener(PkLiveActivity pkLiveActivity) {
		activity = pkLiveActivity;
	}

	@Override
	public void onClick(View v) {
		activity.commonDialog.cancel();
	}
}
