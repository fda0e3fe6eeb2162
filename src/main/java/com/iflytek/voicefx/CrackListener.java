/*
 * Relays voice-change task events to MutilSoundMgr's handler as progress (1), cancel (2) and error
 * (3) messages. On completion it chains the next stage: a mix of the changed file when withMeiHua
 * is false, or beautification of it when true.
 */
package com.iflytek.voicefx;

import android.os.Message;
import android.util.Log;

import com.iflytek.chang.crack.ChangeCallback;

final class CrackListener implements ChangeCallback {

    final boolean withMeiHua;
    final MutilSoundMgr mgr;

    CrackListener(MutilSoundMgr mgr, boolean withMeiHua) {
        this.mgr = mgr;
        this.withMeiHua = withMeiHua;
    }

    @Override
    public void onCancel() {
        mgr.mMyHandler.sendEmptyMessage(2);
    }

    @Override
    public void onComplete() {
        // Counts the voice-change stage as done, so later stages report progress from 100 upward.
        mgr.mCurrentSize += 100;
        if (!withMeiHua) {
            mgr.startMix(MutilSoundMgr.FILE_BIANSHENG);
        } else {
            mgr.startMeiHuaNotBiansheng(MutilSoundMgr.FILE_BIANSHENG, mgr.mBeautifyType);
        }
    }

    /**
     * Errors end this stage through the error message, so the pipeline does not stall.
     */
    @Override
    public void onError(String error) {
        Log.e("soundfx", "变声失败：" + error);
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = error;
        mgr.mMyHandler.sendMessage(msg);
    }

    @Override
    public void onProgress(double pos) {
        Message msg = Message.obtain();
        msg.what = 1;
        // Progress is offset by the finished stages; with mCurrentSize 0 and pos 40, arg1 is 40.
        msg.arg1 = (int) (mgr.mCurrentSize + pos);
        Log.v("soundfx", "变声进度：" + (mgr.mCurrentSize + pos) + " / " + mgr.mTotalSize);
        mgr.mMyHandler.sendMessage(msg);
    }

}
