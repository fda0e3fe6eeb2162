/*
 * Touch listener that consumes every touch event by always returning true, so touches on the view
 * it is attached to are not passed on.
 */
package com.iflytek.ihou.live.control;

import android.view.MotionEvent;
import android.view.View;

class WaitOverlayTouchListener implements android.view.View.OnTouchListener
{
    final SelectSongView songView;

    WaitOverlayTouchListener(SelectSongView songView)
    {
        this.songView = songView;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }
}
