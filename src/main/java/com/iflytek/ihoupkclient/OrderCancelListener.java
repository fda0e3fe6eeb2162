/*
 * When a dialog is cancelled, reports the stored order number to LeaguerPayActivity.cancelConfirm.
 */
package com.iflytek.ihoupkclient;

import android.content.DialogInterface;

class OrderCancelListener implements DialogInterface.OnCancelListener{
	
	final LeaguerPayActivity mActivity;
	final String mOrderNo;
	
	OrderCancelListener(LeaguerPayActivity activity, String orderNo) {
		mActivity = activity;
		mOrderNo = orderNo;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		mActivity.cancelConfirm(mOrderNo);

	}
	
	

}
