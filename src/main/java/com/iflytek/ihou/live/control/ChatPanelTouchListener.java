/*
 * Touch listener that always returns true, so every touch on its view is reported as handled and
 * goes no further.
 */
package com.iflytek.ihou.live.control;

import android.view.MotionEvent;
import android.view.View;

class ChatPanelTouchListener implements View.OnTouchListener {

    final PkLiveActivity activity;

    ChatPanelTouchListener(PkLiveActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
    
}
