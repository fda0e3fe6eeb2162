/*
 * Dialog button listener for LeaguerActivity whose onClick takes no action for any button.
 */
package com.iflytek.ihoupkclient;

import android.content.DialogInterface;

class LeaguerDialogClickListener implements DialogInterface.OnClickListener{
	
	final LeaguerActivity mActivity;
	
	LeaguerDialogClickListener(LeaguerActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
