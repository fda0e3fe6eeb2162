/*
 * Footer click handler that raises the activity's pageIndex and requests the next page while fewer
 * items are loaded than the total, or while none are loaded yet.
 */
package com.iflytek.ihou.talentcategory;

import android.view.View;

class LoadMoreListener implements View.OnClickListener {
	final TalentCategorySubActivity activity;

	LoadMoreListener(TalentCategorySubActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.totalCount > activity.loadedCount || activity.loadedCount <= 0) {
			activity.pageIndex++;
			activity.requestNextPage();
		}
	}
}
