/*
 * When a district item is chosen, opens DetailedDivisionActivity and passes the chosen category id
 * and title as the "categoryId" and "title" extras.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;

import com.iflytek.ihoupkclient.adapter.PkDistrictListAdapter.OnItemChooseListener;

/**
 * <p>描述：点击区域事件监听器</p>
 */
class DistrictChooseListener implements OnItemChooseListener {
	final PkDetailInfoActivity activity;

	DistrictChooseListener(PkDetailInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemChoose(String categoryId, String title) {
		Intent intent = new Intent();
		intent.setClass(activity, DetailedDivisionActivity.class);
		intent.putExtra("categoryId", categoryId);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}
}
