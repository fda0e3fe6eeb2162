/*
 * Dispatches VoiceChangeTask messages to its ChangeCallback. The codes differ from TaskHandler: 0
 * is progress, 1 complete, 2 error and 3 cancel.
 */
package com.iflytek.chang.crack;

import android.os.Handler;
import android.os.Message;

public class VoiceChangeHandler extends Handler {
	final VoiceChangeTask owner;

	public VoiceChangeHandler(VoiceChangeTask ref) {
		this.owner = ref;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// Removing queued messages with the same code keeps only this one, so a burst of
			// waiting progress updates is not replayed.
			owner.handler.removeMessages(0);
			if (owner.listener != null)
				owner.listener.onProgress((double) msg.arg1);// 百分比
			break;
		case 1:
			owner.handler.removeMessages(1);
			if (owner.listener != null)
				owner.listener.onComplete();
			break;
		// The error case dereferences msg.obj, so a sender of code 2 must attach a message object.
		case 2:
			owner.handler.removeMessages(2);
			if (owner.listener != null)
				owner.listener.onError(msg.obj.toString());
			break;
		case 3:
			owner.handler.removeMessages(3);
			if (owner.listener != null)
				owner.listener.onCancel();
			break;
		}
	}

}
