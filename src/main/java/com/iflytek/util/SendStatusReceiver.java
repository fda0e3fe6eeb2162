/*
 * Reports the outcome of each sent-SMS broadcast to the owning SmsUtil's listener by reading the
 * broadcast result code: RESULT_OK becomes a success callback and every other code a failure.
 */
package com.iflytek.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SendStatusReceiver extends BroadcastReceiver {
	final SmsUtil smsUtil;
	SendStatusReceiver(SmsUtil util){
		smsUtil = util;
	}
	
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		int info = getResultCode();
		switch (info) {
		case Activity.RESULT_OK://接受成功
			smsUtil.mListener.onSendSmsSuccess();
			break;

		default:
			smsUtil.mListener.onSendSmsFailed();
			break;
		}
	}

}
