/*
 * Touch listener that setData installs on the pager. With more than one page, a move stops the
 * auto scroll and cancels any pending restart, and a release posts autoScrollTask 8 seconds later.
 * Each new drag therefore pushes the restart back. It returns false, so the pager still handles
 * the touch itself.
 */
package cn.weldabex.ui.home.view;

import android.view.MotionEvent;
import android.view.View;

class SliderTouchListener implements android.view.View.OnTouchListener {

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
            }
        }
        return false;
    }

    final SliderLinearLayout layout;

    SliderTouchListener(SliderLinearLayout sliderLinearLayout) {
        layout = sliderLinearLayout;
    }
}
