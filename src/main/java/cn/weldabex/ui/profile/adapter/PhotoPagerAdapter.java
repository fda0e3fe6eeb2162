/*
 * Serves a fixed list of prebuilt Views to a ViewPager. Each page is added into the container when
 * instantiated and removed when destroyed, and the view itself is the page key, which is why
 * isViewFromObject compares by identity.
 */
package cn.weldabex.ui.profile.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

	private List pages;

	public PhotoPagerAdapter(List pages) {
		super();
		this.pages = pages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
