package com.iflytek.ihou.live.control;

import android.view.View;

/**
 * Click handler that closes the dialog, then finishes the activity after a 200 ms delay.
 */
class PkDelayedCancelClickListener implements View.OnClickListener {
	
	final PkLiveActivity activity;
	PkDelayedCancelClickListener(PkLiveActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) 
	{
		activity.commonDialog.cancel();
		activity.finishActivityByDelay(200L);
	}
}
