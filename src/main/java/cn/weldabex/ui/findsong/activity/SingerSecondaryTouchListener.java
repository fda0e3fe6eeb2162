/*
 * Shows the pressed arrow image on songTypeArrow2 while a touch is down, and restores the normal
 * image on release or cancel.
 */
package cn.weldabex.ui.findsong.activity;

import android.view.MotionEvent;
import android.view.View;
import com.iflytek.ihoupkclient.R;

class SingerSecondaryTouchListener implements View.OnTouchListener {
    final SingerFindSongActivity activity;
    
    SingerSecondaryTouchListener(SingerFindSongActivity act) {
        this.activity = act;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            activity.songTypeArrow2.setImageResource(R.drawable.row2);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            activity.songTypeArrow2.setImageResource(R.drawable.row);
            break;
        default:
            break;
        }

        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
    
}
