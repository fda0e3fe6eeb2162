package cn.weldabex.ui.kickhall.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Changes the right button's text colour while it is pressed. It mirrors LeftButtonTouchListener.
 */
class RightButtonTouchListener implements View.OnTouchListener {

    final DefendSuccess activity;

     RightButtonTouchListener(DefendSuccess defendSuccess) {
		this.activity = defendSuccess;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
        // 0 is ACTION_DOWN, 3 is ACTION_CANCEL and 1 is ACTION_UP. Cancel and release both restore
        // the normal colour.
        if (motionevent.getAction() == 0)
            activity.mRightBtn.setTextColor(activity.getResources().getColor(2131165204));
        else
            if (3 == motionevent.getAction())
                activity.mRightBtn.setTextColor(activity.getResources().getColor(2131165241));
            else
                if (1 == motionevent.getAction())
                    activity.mRightBtn.setTextColor(activity.getResources().getColor(2131165241));
        // Returning false lets the normal click handling still run.
        return false;
    }

}
