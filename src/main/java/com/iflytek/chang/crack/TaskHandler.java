/*
 * Dispatches AudioProcTask messages to its ProcessCallback on the handler's thread. Code 0 means
 * complete, 1 progress, 2 cancel and 3 error.
 */
package com.iflytek.chang.crack;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler {
	final AudioProcTask owner;

	TaskHandler(AudioProcTask ref) {
		owner = ref;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// Each case first drops still-queued messages with the same code, so duplicate
			// notifications waiting in the queue are discarded rather than delivered.
			owner.handler.removeMessages(0);
			if (owner.callback != null)
				owner.callback.onComplete();
			break;
		case 1:
			owner.handler.removeMessages(1);
			if (owner.callback != null)
				owner.callback.onProgress((double) msg.arg1);// 百分比
			break;
		case 2:
			owner.handler.removeMessages(2);
			if (owner.callback != null)
				owner.callback.onCancel();
			break;
		// msg.obj must be non-null here. Every sender in AudioProcTask attaches a String.
		case 3:
			owner.handler.removeMessages(3);
			if (owner.callback != null)
				owner.callback.onError(msg.obj.toString());
			break;
		}
	}

}
