package cn.weldabex.ui.kickhall.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Changes the left button's text colour while it is pressed.
 */
class LeftButtonTouchListener implements View.OnTouchListener {

    final DefendSuccess activity;

    LeftButtonTouchListener(DefendSuccess defendSuccess) {
		this.activity = defendSuccess;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
        // 0 is ACTION_DOWN, 3 is ACTION_CANCEL and 1 is ACTION_UP. Cancel and release both restore
        // the normal colour.
        if (motionevent.getAction() == 0)
            activity.mLeftBtn.setTextColor(activity.getResources().getColor(2131165204));
        else
            if (3 == motionevent.getAction())
                activity.mLeftBtn.setTextColor(activity.getResources().getColor(2131165241));
            else
                if (1 == motionevent.getAction())
                    activity.mLeftBtn.setTextColor(activity.getResources().getColor(2131165241));
        // Returning false leaves the event unconsumed, so the button still gets its click.
        return false;
    }

}
