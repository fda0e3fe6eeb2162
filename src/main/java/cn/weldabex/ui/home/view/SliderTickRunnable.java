/*
 * Scheduler tick that advances currentPage cyclically, for example from 2 to 0 with three pages.
 * It then has the slider's handler apply the page on the handler's thread.
 */
package cn.weldabex.ui.home.view;

class SliderTickRunnable implements Runnable
{

    final SliderLinearLayout layout;

    SliderTickRunnable(SliderLinearLayout sliderLinearLayout)
    {
        layout = sliderLinearLayout;
    }

    public void run()
    {
        synchronized(layout.viewPager)
        {
            layout.currentPage = (layout.currentPage + 1) % layout.pageCount;
            layout.handler.obtainMessage().sendToTarget();
        }
    }
}
