/*
 * Turns the result code of a received broadcast into a callback: Activity.RESULT_OK calls
 * onSendSuccess on the registered listener, and any other code calls onSendFailed.
 */
package com.iflytek.broadcastreceiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SendReceiver extends BroadcastReceiver {

	private SendResultListener listener;
	
	
	/**
	 * onReceive calls the listener without a check, so set it before the receiver is registered.
	 */
	public void setlistener(SendResultListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		
		switch(getResultCode()) {

			
			case Activity.RESULT_OK:
			{
				
				listener.onSendSuccess();
				
				break;
			}
			default:
			{
				
				listener.onSendFailed();
				break;
			}
		

		}
	}

}
