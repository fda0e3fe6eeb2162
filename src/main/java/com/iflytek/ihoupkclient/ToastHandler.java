/*
 * Shows each message's obj as a long toast in LeaguerService's context; obj must be a String, or
 * the cast fails.
 */
package com.iflytek.ihoupkclient;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
	
	final LeaguerService mService;
	
	ToastHandler(LeaguerService service) {
		mService = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(mService, (String) msg.obj, Toast.LENGTH_LONG).show();
	}

}
