/*
 * Drives a StateView animation. Each message 1 redraws the view and advances its frame. When the
 * frame's getSize is positive, it reschedules itself after that many milliseconds, replacing any
 * message 1 still pending.
 */
package com.iflytek.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 监听动画过程中的消息，执行响应操作
 * 
 */
class AnimationHandler extends Handler {
	final StateView owner;

	AnimationHandler(StateView stateview) {
		super();
		owner = stateview;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			owner.invalidate();
			if (null != owner.frame) {
				owner.frame.advance();

				int size = owner.frame.getSize();
				if (size > 0) {
					owner.handler.removeMessages(1);
					owner.handler.sendEmptyMessageDelayed(1, size);
				}
			}
			break;

		default:
			break;
		}
	}
}
