/*
 * Stops the evaluating service, passing false, when it receives message 0; other messages are
 * ignored.
 */
package com.iflytek.ihoupkclient;

import android.os.Handler;
import android.os.Message;

class EvaluatingStopHandler extends Handler{
	final EvaluatingService service;
	EvaluatingStopHandler(EvaluatingService service){
		this.service = service;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			service.stopService(false);
			break;
		}
	}
}
