/*
 * Switches the week-song pager to a fixed page when a tab title is clicked; setupTabTitles
 * supplies the index, from 0 to 2.
 */
package cn.weldabex.ui.toplist;

import android.view.View;

class WeekSongTabClickListener implements View.OnClickListener {

	final WeekSongActivity activity;

	private int pageIndex = 0;

	public WeekSongTabClickListener(WeekSongActivity activity, int mPageIndex) {
		this.activity = activity;
		this.pageIndex = mPageIndex;
	}

	@Override
	public void onClick(View v) {
		activity.pager.setCurrentItem(pageIndex);
	}
}
