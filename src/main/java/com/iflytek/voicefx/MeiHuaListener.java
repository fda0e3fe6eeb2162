/*
 * Forwards beautification task events to MutilSoundMgr's handler as progress, cancel and error
 * messages; on completion, handlerMeiHuaComplete converts and moves the output file and reports
 * the end.
 */
package com.iflytek.voicefx;

import android.os.Message;
import android.util.Log;

import com.iflytek.chang.crack.ProcessCallback;

final class MeiHuaListener implements ProcessCallback {

    final MutilSoundMgr mgr;

    MeiHuaListener(MutilSoundMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public void onCancel() {
        mgr.mMyHandler.sendEmptyMessage(2);
    }

    @Override
    public void onComplete() {
        mgr.handlerMeiHuaComplete();
    }

    /**
     * Errors are reported to the owner through the error message.
     */
    @Override
    public void onError(String error) {
        Log.e("meihua", "美化失败: " + error);
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = error;
        mgr.mMyHandler.sendMessage(msg);
    }

    @Override
    public void onProgress(double pos) {
        Log.v("meihua", "当前美化的进度  = " + pos);
        Message msg = Message.obtain();
        msg.what = 1;
        // After a voice change (mCurrentSize 100), pos 30 is reported as 130.
        msg.arg1 = (int) (mgr.mCurrentSize + pos);
        mgr.mMyHandler.sendMessage(msg);
    }

}
