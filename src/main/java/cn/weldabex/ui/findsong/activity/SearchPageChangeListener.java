package cn.weldabex.ui.findsong.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps songMode in step with the pager: page 0 is songs, any other page is singers.
 */
class SearchPageChangeListener implements ViewPager.OnPageChangeListener {
    final SearchSongsActivity activity;
    
    SearchPageChangeListener(SearchSongsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

    @Override
    public void onPageSelected(int arg0) {
        if (arg0 == 0) {
            activity.songMode = true;
        }
        else {
            activity.songMode = false;
        }

        // Tabs are redrawn after songMode changes so they read the new value.
        activity.updateTabs();
    }
}
