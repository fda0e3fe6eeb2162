/*
 * Turns audio engine callbacks into TaskHandler messages: completion is code 0 and progress is
 * code 1.
 */
package com.iflytek.chang.crack;

import android.os.Message;

import com.iflytek.audioproc.IAudioProcObserver;

/**
 * 音效处理进度与完成通知，转发给任务的Handler
 */
class AudioProcListener implements
		IAudioProcObserver {
	final AudioProcTask owner;

	AudioProcListener(AudioProcTask ref) {
		this.owner = ref;
	}

	@Override
	public void onComplete() {
		owner.handler.sendEmptyMessage(0);
	}

	@Override
	public void onProgress(float process) {
		Message msg = Message.obtain();
		msg.what = 1;
		// The float progress is truncated toward zero, so 57.9 is sent as 57.
		msg.arg1 = (int) process;// 当前进度
		owner.handler.sendMessage(msg);
	}
}
