/*
 * Shows the pressed arrow image on songTypeArrow1 while a touch is down, and restores the normal
 * image on release or cancel.
 */
package cn.weldabex.ui.findsong.activity;

import android.view.MotionEvent;
import android.view.View;
import com.iflytek.ihoupkclient.R;

class SingerPrimaryTouchListener implements View.OnTouchListener {
    final SingerFindSongActivity activity;
    
    SingerPrimaryTouchListener(SingerFindSongActivity act) {
        this.activity = act;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            activity.songTypeArrow1.setImageResource(R.drawable.row2);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            activity.songTypeArrow1.setImageResource(R.drawable.row);
            break;
        default:
            break;
        }

        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
    
}
