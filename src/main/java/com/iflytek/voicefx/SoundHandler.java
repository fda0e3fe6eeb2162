/*
 * Delivers pipeline messages to MutilSoundMgr's listener on the handler's thread. Code 1 forwards
 * progress. Codes 0, 2 and 3 first detach the listeners from the voice-change, beautify and mix
 * tasks, then report completion, cancel or error. Unknown codes are ignored.
 */
package com.iflytek.voicefx;

import android.os.Handler;
import android.os.Message;

final class SoundHandler extends Handler {

    final MutilSoundMgr owner;

    SoundHandler(MutilSoundMgr mgr) {
        owner = mgr;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Each case checks for a null listener, so events that arrive before
                // setIMutilSoundListener are dropped; arg1 already includes finished stages, e.g.
                // 140 with a total of 300.
                if (owner.mIMutilSoundListener != null) {
                    owner.mIMutilSoundListener.onProgress(msg.arg1);
                }
                break;
            case 2:
                // Listeners are detached before the owner is told of the cancel, so the tasks no
                // longer hold the manager's listeners when onCancel runs.
                if (owner.mSoundCrack != null) {
                    owner.mSoundCrack.setListener(null);
                }
                if (owner.mSoundMeiHua != null) {
                    owner.mSoundMeiHua.setCallback(null);
                }
                if (owner.mSoundMixer1 != null) {
                    owner.mSoundMixer1.setListener(null);
                }
                if (owner.mIMutilSoundListener != null) {
                    owner.mIMutilSoundListener.onCancel();
                }
                break;
            case 3:
                if (owner.mSoundCrack != null) {
                    owner.mSoundCrack.setListener(null);
                }
                if (owner.mSoundMeiHua != null) {
                    owner.mSoundMeiHua.setCallback(null);
                }
                if (owner.mSoundMixer1 != null) {
                    owner.mSoundMixer1.setListener(null);
                }
                if (owner.mIMutilSoundListener != null) {
                    // msg.obj must be non-null; the senders here pass either the task's error text
                    // or an empty string.
                    owner.mIMutilSoundListener.onError(msg.obj.toString());
                }
                break;
            case 0:
                // The completed path unhooks the same three tasks before onComplete, matching
                // cancel and error.
                if (owner.mSoundCrack != null) {
                    owner.mSoundCrack.setListener(null);
                }
                if (owner.mSoundMeiHua != null) {
                    owner.mSoundMeiHua.setCallback(null);
                }
                if (owner.mSoundMixer1 != null) {
                    owner.mSoundMixer1.setListener(null);
                }
                if (owner.mIMutilSoundListener != null) {
                    owner.mIMutilSoundListener.onComplete();
                }
                break;
            default:
                break;
        }
    }

}
