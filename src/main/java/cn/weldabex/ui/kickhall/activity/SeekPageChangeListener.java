/*
 * Moves the page-indicator dot along with the ViewPager, using mLastItemIndex to remember which
 * dot is lit.
 */
package cn.weldabex.ui.kickhall.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class SeekPageChangeListener implements ViewPager.OnPageChangeListener {

    final SeekPlayerActivity activity;

     SeekPageChangeListener(SeekPlayerActivity seekplayeractivity) {
		this.activity = seekplayeractivity;
	}

	public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    /**
     * The new dot is lit before the old one is dimmed, and then the index is stored. For example,
     * going from page 0 to page 2 lights dot 2, dims dot 0 and stores 2.
     */
    public void onPageSelected(int i) {
        ((ImageView)activity.mCircleList.get(i)).setImageResource(2130837649);
        ((ImageView)activity.mCircleList.get(activity.mLastItemIndex)).setImageResource(2130837648);
        activity.mLastItemIndex = i;
    }

}
