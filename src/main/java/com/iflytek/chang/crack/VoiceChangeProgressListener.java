/*
 * Converts VoiceChanger progress positions into percentage messages for the task's handler. It
 * posts completion exactly once, when the percentage first reaches 100.
 */
package com.iflytek.chang.crack;

import android.os.Message;
import android.util.Log;

import com.iflytek.util.Util;
import com.iflytek.voicechange.VoiceChanger;

/**
 * 变声/回声处理进度，进度达到100时通知完成
 */
class VoiceChangeProgressListener implements
		com.iflytek.voicechange.EchoProgressListener {
	final VoiceChangeTask owner;

	VoiceChangeProgressListener(VoiceChangeTask ref) {
		this.owner = ref;
	}

	@Override
	public void onProgress(int process) {
		Message msg = Message.obtain();
		msg.what = 0;

		// The log shows the raw ratio to the record file length: 50000 of 200000 gives 25. The
		// dispatched value comes from Util.formatProgress instead.
		Log.v("VoiceDebug",
				"onEchoProgress: " + (process * 100) / owner.recordFile.length());
		int temp = (int) Util.formatProgress(process, owner.recordFile.length());
		msg.arg1 = temp;// 当前进度
		// Once finished is set, further progress is no longer forwarded.
		if (!owner.finished)
			owner.handler.sendMessage(msg);

		// At 100, progress is posted before completion, so onProgress(100) precedes onComplete.
		// The VoiceChanger listener is then cleared, so no further callbacks reach this task.
		if (temp >= 100 && !owner.finished) {
			owner.finished = true;
			owner.handler.sendEmptyMessage(1);
			VoiceChanger.setIVoiceChangeListener(null);
		}
	}

}
