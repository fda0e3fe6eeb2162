/*
 * Touch listener that gives the left button a pressed text colour while a finger is down and
 * switches it back when the touch ends.
 */
package cn.weldabex.ui.kickhall.activity;

import android.view.MotionEvent;
import android.view.View;

class LeftButtonTouchListener implements View.OnTouchListener {

    final DefendSuccess activity;

    LeftButtonTouchListener(DefendSuccess defendSuccess) {
		this.activity = defendSuccess;
	}

	/**
	 * Move events and any other actions fall through every branch and keep the current colour.
	 */
	public boolean onTouch(View view, MotionEvent motionevent) {
        // Cancel and release both restore
        // the normal colour.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
            activity.mLeftBtn.setTextColor(activity.getResources().getColor(2131165204));
        else
            if (MotionEvent.ACTION_CANCEL == motionevent.getAction())
                activity.mLeftBtn.setTextColor(activity.getResources().getColor(2131165241));
            else
                if (MotionEvent.ACTION_UP == motionevent.getAction())
                    activity.mLeftBtn.setTextColor(activity.getResources().getColor(2131165241));
        // Returning false leaves the event unconsumed, so the button still handles it and its
        // click listener still fires.
        return false;
    }

}
