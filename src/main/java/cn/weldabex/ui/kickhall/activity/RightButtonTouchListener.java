/*
 * Touch listener that gives the right button a pressed text colour while a finger is down and
 * switches it back when the touch ends.
 */
package cn.weldabex.ui.kickhall.activity;

import android.view.MotionEvent;
import android.view.View;

class RightButtonTouchListener implements View.OnTouchListener {

    final DefendSuccess activity;

     RightButtonTouchListener(DefendSuccess defendSuccess) {
		this.activity = defendSuccess;
	}

	/**
	 * Move events and any other actions fall through every branch and keep the current colour.
	 */
	public boolean onTouch(View view, MotionEvent motionevent) {
        // Cancel and release both restore
        // the normal colour.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
            activity.mRightBtn.setTextColor(activity.getResources().getColor(2131165204));
        else
            if (MotionEvent.ACTION_CANCEL == motionevent.getAction())
                activity.mRightBtn.setTextColor(activity.getResources().getColor(2131165241));
            else
                if (MotionEvent.ACTION_UP == motionevent.getAction())
                    activity.mRightBtn.setTextColor(activity.getResources().getColor(2131165241));
        // Returning false leaves the event unconsumed, so the button still handles it and its
        // click listener still fires.
        return false;
    }

}
