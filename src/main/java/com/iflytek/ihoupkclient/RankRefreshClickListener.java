/*
 * Refresh click that requests page 1 of the current rank type again, ignoring taps that
 * TouchAntiShake.canTouch() rejects.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

import com.iflytek.util.TouchAntiShake;

/**
 * <p>描述：刷新点击事件</p>
 */
class RankRefreshClickListener implements View.OnClickListener {
	final RankListActivity activity;

	RankRefreshClickListener(RankListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (TouchAntiShake.canTouch()) {
			activity.startPkTopsRequest(activity.mCurrentRankType, 1);
		}
	}
}
