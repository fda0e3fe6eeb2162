/*
 * On click, cancels the activity's common dialog, then calls exitWithDelay with 200 so the
 * activity leaves shortly after.
 */
package com.iflytek.ihou.live.control;

import android.view.View;

class LeaveAnywayClickListener implements View.OnClickListener {
	
	final PkLiveActivity activity;
	LeaveAnywayClickListener(PkLiveActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) 
	{
		activity.commonDialog.cancel();
		activity.exitWithDelay(200L);
	}
}
