/*
 * Forwards each delivery broadcast it receives to the delivered callback of the owning SmsUtil's
 * listener, ignoring the intent's contents.
 */
package com.iflytek.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeliverStatusReceiver extends BroadcastReceiver {
	final SmsUtil smsUtil;
	
	DeliverStatusReceiver(SmsUtil util){
		smsUtil = util;
	}
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		smsUtil.mListener.onSendSmsDelivered();
	}

}
