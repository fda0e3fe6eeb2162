/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each view is its own page key: it is
 * added to the container when instantiated and removed when destroyed, so isViewFromObject only
 * needs an identity check.
 */
package cn.weldabex.ui.toplist;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 周歌榜页面的PagerAdapter
 * */
public class WeekSongPagerAdapter extends PagerAdapter {

	final WeekSongActivity activity;
	private List pages;

	public WeekSongPagerAdapter(WeekSongActivity activity, List pagerViews) {
		super();
		this.activity = activity;
		this.pages = pagerViews;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) this.pages.get(position));
	}

	@Override
	public int getCount() {
		return this.pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is inserted at index 0, and the same object is returned as the page key.
		container.addView((View) this.pages.get(position), 0);
		return this.pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
