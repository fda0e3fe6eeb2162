/*
 * Dialog button listener for LeaguerPayActivity whose onClick takes no action, whichever button is
 * pressed.
 */
package com.iflytek.ihoupkclient;

import android.content.DialogInterface;

class PayDialogClickListener implements DialogInterface.OnClickListener{
	
	final LeaguerPayActivity mActivity;
	
	PayDialogClickListener(LeaguerPayActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}


}
