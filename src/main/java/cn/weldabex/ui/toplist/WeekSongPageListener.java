/*
 * Reacts to page changes in the week song pager. It recolours the three tab labels, shows only the
 * selected tab's indicator, and the first time each tab is selected it shows a progress dialog and
 * requests the next page of that tab's list. Tab 0's first-load flag is stored on the activity,
 * while tabs 1 and 2 keep theirs in this listener. Each flag is set before its request, so
 * selecting the same tab again sends no further request from onPageSelected.
 */
package cn.weldabex.ui.toplist;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.logic.weeksong.WeekSongManager;

import com.iflytek.ihoupkclient.R;

public class WeekSongPageListener implements ViewPager.OnPageChangeListener {

	final WeekSongActivity activity;
	boolean pageTwoLoaded;
	boolean pageThreeLoaded;

	public WeekSongPageListener(WeekSongActivity activity) {
		this.activity = activity;
		this.pageTwoLoaded = false;
		this.pageThreeLoaded = false;
	}

	@Override
	public void onPageScrollStateChanged(int positon) {
		Logger.d("WeekSongActivity", "onPageScrollStateChanged");
	}

	@Override
	public void onPageScrolled(int positon, float off, int distance) {
		Logger.d("WeekSongActivity", "onPageScrolled");
	}

	@Override
	public void onPageSelected(int ID) {

		// All three lists are made focusable and touch-focusable on every selection, whichever
		// page was chosen.
		this.activity.listPage2.setFocusable(true);
		this.activity.listPage2.setFocusableInTouchMode(true);
		this.activity.listPage1.setFocusable(true);
		this.activity.listPage1.setFocusableInTouchMode(true);
		this.activity.listPage3.setFocusable(true);
		this.activity.listPage3.setFocusableInTouchMode(true);

		// 控制切换的字体和标题状态
		this.highlightTab(activity.pager.getCurrentItem());
		// 控制是否请求当前页面的数据
		// 第一次加载的时候
		if (!this.activity.initialLoadRequested
				&& activity.pager.getCurrentItem() == 0) {
			// Tab 0 uses the activity's own flag, so the activity can see or change whether the
			// first load has been requested.
			this.activity.initialLoadRequested = true;
			// 在加载第一页数据的时候
			this.activity.showProgressDialog();
			// 加载数据
			new WeekSongManager(activity).requestSongs("1", "" + (this.activity.page1Count + 1),
					true);
		}
		// 当切换到第二页的时候
		if (!this.pageTwoLoaded && activity.pager.getCurrentItem() == 1) {
			this.pageTwoLoaded = true;
			this.activity.showProgressDialog();
			// Same pattern for tab 1: list "2", page page2Count + 1.
			new WeekSongManager(activity).requestSongs("2", "" + (this.activity.page2Count + 1),
					true);
		}
		// 当切换到第三页的时候
		if (!this.pageThreeLoaded && activity.pager.getCurrentItem() == 2) {
			this.pageThreeLoaded = true;
			this.activity.showProgressDialog();
			// Same pattern for tab 2: list "3", page page3Count + 1.
			new WeekSongManager(activity).requestSongs("3", "" + (this.activity.page3Count + 1),
					true);
		}
	}

	/**
	 * The chosen tab's label gets common_white_b and the other two get common_white, and only the
	 * chosen tab's button stays visible. Any value other than 0, 1 or 2 changes nothing.
	 */
	public void highlightTab(int IDtab) {
		if (IDtab == 0) {
			this.activity.tabTextFirst.setTextColor(this.activity.getResources()
					.getColor(R.color.common_white_b));
			this.activity.tabTextSecond.setTextColor(this.activity.getResources()
					.getColor(R.color.common_white));
			this.activity.tabTextThird.setTextColor(this.activity.getResources()
					.getColor(R.color.common_white));

			this.activity.tabButton0.setVisibility(View.VISIBLE);
			this.activity.tabButton1.setVisibility(View.INVISIBLE);
			this.activity.tabButton2.setVisibility(View.INVISIBLE);
		} else if (IDtab == 1) {
			this.activity.tabTextFirst.setTextColor(this.activity.getResources()
					.getColor(R.color.common_white));
			this.activity.tabTextSecond.setTextColor(this.activity.getResources()
					.getColor(R.color.common_white_b));
			this.activity.tabTextThird.setTextColor(this.activity.getResources()
					.getColor(R.color.common_white));

			this.activity.tabButton0.setVisibility(View.INVISIBLE);
			this.activity.tabButton1.setVisibility(View.VISIBLE);
			this.activity.tabButton2.setVisibility(View.INVISIBLE);
		} else if (IDtab == 2) {
			this.activity.tabTextFirst.setTextColor(this.activity.getResources()
					.getColor(R.color.common_white));
			this.activity.tabTextSecond.setTextColor(this.activity.getResources()
					.getColor(R.color.common_white));
			this.activity.tabTextThird.setTextColor(this.activity.getResources()
					.getColor(R.color.common_white_b));

			this.activity.tabButton0.setVisibility(View.INVISIBLE);
			this.activity.tabButton1.setVisibility(View.INVISIBLE);
			this.activity.tabButton2.setVisibility(View.VISIBLE);
		}
	}
}
