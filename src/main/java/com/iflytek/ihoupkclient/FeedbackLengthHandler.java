/*
 * Shows the 300-character limit toast on the feedback activity when it receives message 256, which
 * the text watcher posts after trimming input.
 */
package com.iflytek.ihoupkclient;

import android.os.Handler;
import android.os.Message;

import com.iflytek.challenge.control.ToastHelper;

class FeedbackLengthHandler extends Handler {

	final FeedbackTextWatcher watcher;
	
	FeedbackLengthHandler(FeedbackTextWatcher watcher){
		this.watcher = watcher;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 256:
			ToastHelper.showResourceToastOnUi(watcher.activity, R.string.tip_max_300_input);
			break;
		default:
			break;
		}
		
	}

}
