/*
 * Touch listener for the challenge result view that takes every touch and does nothing with it.
 */
package com.iflytek.ihou.live.control;

import android.view.MotionEvent;
import android.view.View;

class ChallengeResultTouchListener implements View.OnTouchListener {

    final PkLiveActivity activity;

    ChallengeResultTouchListener(PkLiveActivity activity) {
        this.activity = activity;
    }
    /**
     * Returning true marks every touch as consumed, so it is not passed on to other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // do nothing, just return true
        return true;
    }
    
}
