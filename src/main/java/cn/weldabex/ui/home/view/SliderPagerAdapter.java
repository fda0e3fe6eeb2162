/*
 * Pager adapter whose items are the page views themselves. instantiateItem adds the view at the
 * index to the pager and returns that view as the key, so isViewFromObject is a plain identity
 * check, and destroyItem removes the same view. setItems swaps the list without notifying, so
 * callers follow it with notifyDataSetChanged, as setData and resetData do.
 */
package cn.weldabex.ui.home.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class SliderPagerAdapter extends PagerAdapter{
	final SliderLinearLayout layout;
	private List items;
	

	public SliderPagerAdapter(SliderLinearLayout sliderLinearLayout, List list) {
		layout = sliderLinearLayout;
		items = list;
	}
	
	public void setItems(List list) {
		items = list;
	}
	
	public void destroyItem(View view, int index, Object obj) {
		((ViewPager)view).removeView((View)items.get(index));
	}
	
	public int getCount() {
		return items.size();
	}
	
	public Object instantiateItem(View view, int index) {
		((ViewPager)view).addView((View)items.get(index),0);
		return items.get(index);
	}
	
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
	
	
}
