/*
 * Handler that moves the slider's pager to currentPage. SliderTickRunnable advances the index on
 * its scheduler thread and sends the message here, so the pager is changed on the thread that
 * created this handler.
 */
package cn.weldabex.ui.home.view;

import android.os.Handler;
import android.os.Message;

class SliderHandler extends Handler
{

    final SliderLinearLayout layout;

    SliderHandler(SliderLinearLayout slider)
    {
        layout = slider;
    }

    public void handleMessage(Message message)
    {
        layout.viewPager.setCurrentItem(layout.currentPage);
    }
}
