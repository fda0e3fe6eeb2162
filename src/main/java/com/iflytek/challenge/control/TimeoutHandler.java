/*
 * Calls the dialog's notifyTimeout for message what 0 and ignores every other message.
 */
package com.iflytek.challenge.control;

import android.os.Handler;
import android.os.Message;

class TimeoutHandler extends Handler {
	final TimeoutDialog dialog;
	TimeoutHandler(TimeoutDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			dialog.notifyTimeout();
			break;
		}
	}
}
