/*
 * Registers itself for call-state updates in the constructor, so listening starts as soon as the
 * object is built. onCallStateChanged calls ChallengeActivity.directEnd when a call is ringing or
 * off hook. stopTelephonyListener must be called to unregister, otherwise the TelephonyManager
 * keeps this listener and its activity.
 */
package cn.weldabex.ui.kickhall.activity;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 来电时结束演唱: a ringing or answered call ends the challenge at once.
 */
class TelephonyStateListener extends PhoneStateListener {
    private final TelephonyManager mTelephonyManager;
    final ChallengeActivity activity;

    TelephonyStateListener(Context context, ChallengeActivity activity) {
        this.activity = activity;
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // The idle state is ignored.
        if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
            activity.directEnd();
        }
        super.onCallStateChanged(state, incomingNumber);
    }

    void stopTelephonyListener() {
        mTelephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
    }
}
