/*
 * Shows the pressed arrow image on the given ImageView while a touch is down, and restores the
 * normal image on release or cancel.
 */
package cn.weldabex.ui.findsong.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import com.iflytek.ihoupkclient.R;

class SortButtonTouchListener implements View.OnTouchListener {
    final ImageView imageView;
    final SortFindSongActivity activity;
    
    SortButtonTouchListener(SortFindSongActivity act, ImageView iv) {
        this.activity = act;
        this.imageView = iv;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            imageView.setImageResource(R.drawable.row2);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            imageView.setImageResource(R.drawable.row);
            break;
        default:
            break;
        }

        // Returning false leaves the touch unconsumed, so the view still receives its click.
        return false;
    }
    
}
