/*
 * Keeps the search screen's songMode in step with the pager. Page 0 sets it true, every other page
 * sets it false, and the tabs are then redrawn.
 */
package cn.weldabex.ui.findsong.activity;

import android.support.v4.view.ViewPager;

class SearchPageChangeListener implements ViewPager.OnPageChangeListener {
    final SearchSongsActivity activity;
    
    SearchPageChangeListener(SearchSongsActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll events are ignored; only a settled page selection changes state.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            activity.songMode = true;
        }
        else {
            activity.songMode = false;
        }

        activity.updateTabs();
    }
}
