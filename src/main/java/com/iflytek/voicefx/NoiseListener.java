/*
 * Ends the denoise stage. Completion adds 100 to progress, sets mIsEQSpeex and calls luanch to run
 * the chosen chain; errors post message 3 with empty text.
 */
package com.iflytek.voicefx;

import android.os.Message;

import com.iflytek.pcm.DenoiseListener;

final class NoiseListener implements DenoiseListener {

	final MutilSoundMgr mgr;

	NoiseListener(MutilSoundMgr mgr) {
		this.mgr = mgr;
	}

	@Override
	public void onComplete() {
		mgr.mCurrentSize += 100;
		mgr.mIsEQSpeex = true;
		mgr.luanch();
	}

	@Override
	public void onError() {
		Message msg = Message.obtain();
		msg.what = 3;
		msg.obj = "";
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
