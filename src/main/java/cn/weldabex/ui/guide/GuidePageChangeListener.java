/*
 * Forwards ViewPager page selection to GuideActivity.updateIndicator with the selected index;
 * scroll-state and scroll-offset events are ignored, so the indicator changes only once a page is
 * selected.
 */
package cn.weldabex.ui.guide;

import android.support.v4.view.ViewPager;

/**
 * Moves the page indicator of the guide to the page shown.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateIndicator(position);
    }
}
