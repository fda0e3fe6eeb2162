/*
 * Final-stage listener for the mix that startMix runs after a voice change. Finishing posts the
 * completed message (0) without adding to mCurrentSize, while stop, error and progress are
 * forwarded to MutilSoundMgr's handler.
 */
package com.iflytek.voicefx;

import android.os.Message;
import android.util.Log;

import com.iflytek.pcm.RecordListener;

final class MixListener implements RecordListener {

	final MutilSoundMgr mgr;

	MixListener(MutilSoundMgr mgr) {
		this.mgr = mgr;
	}

	@Override
	public void onRecordFinished() {
		mgr.mMyHandler.sendEmptyMessage(0);
	}

	@Override
	public void onRecordStopped() {
		mgr.mMyHandler.sendEmptyMessage(2);
	}

	@Override
	public void onError(String error) {
		Message msg = Message.obtain();
		msg.what = 3;
		msg.obj = error;
        mgr.mMyHandler.sendMessage(msg);
	}

	@Override
	public void onProgress(double pos) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = (int) (mgr.mCurrentSize + pos);
		Log.e("mixer", "混音进度：" + (mgr.mCurrentSize + pos) + " / " + mgr.mTotalSize);
        mgr.mMyHandler.sendMessage(msg);
	}
}
