/*
 * Touch listener that resetData installs, with the same behavior as SliderTouchListener. With more
 * than one page, ACTION_MOVE shuts down the tick scheduler and removes any pending autoScrollTask,
 * and ACTION_UP posts autoScrollTask for 8 seconds later. A tap without movement still posts the
 * task. When the task runs while the scheduler is still active it does nothing, since
 * startAutoScroll creates a scheduler only when none exists. Returning false leaves the touch to
 * the pager.
 */
package cn.weldabex.ui.home.view;

import android.view.MotionEvent;
import android.view.View;

class SliderTouchListenerCopy implements android.view.View.OnTouchListener {

    public boolean onTouch(View view, MotionEvent motionevent) {
        if (layout.pageCount > 1) {
            switch (motionevent.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    layout.stopAutoScroll();
                    layout.handler.removeCallbacks(layout.autoScrollTask);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    layout.handler.postDelayed(layout.autoScrollTask, 8000L);
                    break;
                }

                default:
                    break;
            }
        }
        return false;
    }

    final SliderLinearLayout layout;

    SliderTouchListenerCopy(SliderLinearLayout sliderLinearLayout) {
        layout = sliderLinearLayout;
    }
}
