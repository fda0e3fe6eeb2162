/*
 * Listens to the mix into the TEMP_TAG file. When it finishes, it adds 100 to progress and starts
 * beautifying record.data; stop, error and progress are forwarded to the handler.
 */
package com.iflytek.voicefx;

import android.os.Message;

import com.iflytek.pcm.RecordListener;

final class MixBakListener implements RecordListener {

	final MutilSoundMgr mgr;

	MixBakListener(MutilSoundMgr mgr) {
		this.mgr = mgr;
	}

	@Override
	public void onRecordFinished() {
        mgr.mCurrentSize += 100;
        mgr.startMeiHuaNotBiansheng(MutilSoundMgr.FILE_RECORD, mgr.mBeautifyType);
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
        mgr.mMyHandler.sendMessage(msg);
	}
}
