/*
 * Keeps HomeActivity in step with its pager. Each selection resets the slider and updates tab
 * state. The activity group's container is visible only on page 0. On page 1 the first kick-hall
 * request is sent.
 */
package cn.weldabex.ui.home.activity;

import android.support.v4.view.ViewPager;

import cn.weldabex.logic.kickhall.KickHallRequest;

/**
 * Reacts to tab page changes and triggers lazy loading for kick-hall tab.
 */
class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    final HomeActivity homeActivity;

    HomePageChangeListener(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        homeActivity.slider.reset();
        homeActivity.updateTabState(position);

        if (position == 0) {
            homeActivity.activityGroup.setContainerVisible(true);
        } else {
            homeActivity.activityGroup.setContainerVisible(false);
        }

        // The request is sent only while kickHallAdapter is null, so once the adapter exists,
        // later visits to page 1 send no request.
        if (position == 1 && homeActivity.kickHallAdapter == null) {
            new KickHallRequest(homeActivity).request(false, 1);
        }
    }
}
