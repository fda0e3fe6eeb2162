/*
 * Lets a Handler post SliderLinearLayout.startAutoScroll, which starts a scheduler only when none
 * is running.
 */
package cn.weldabex.ui.home.view;

class AutoScrollRunnable implements Runnable {

    final SliderLinearLayout layout;

    AutoScrollRunnable(SliderLinearLayout sliderLinearLayout) {
        layout = sliderLinearLayout;
    }

    public void run() {
        layout.startAutoScroll();
    }
}
