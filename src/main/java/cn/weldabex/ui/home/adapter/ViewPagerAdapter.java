/*
 * Serves a fixed list of prebuilt views as ViewPager pages, adding and removing each by its
 * position in the list.
 */
package cn.weldabex.ui.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

  private List pages;
  
  public ViewPagerAdapter(List pageList){
    this.pages = pageList;
  }


  @Override
  public void destroyItem(View container, int position, Object object) {
    ((ViewPager) container).removeView((View) pages.get(position));

  }

  @Override
  public int getCount() {

    return pages.size();
  }

  @Override
  public Object instantiateItem(View container, int position) {
    ((ViewPager) container).addView((View) pages.get(position), 0);
    return pages.get(position);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Each page's key object is its view, so an identity comparison matches them.
    return view == object;
  }

}
