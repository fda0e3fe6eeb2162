/*
 * Load-more click handler that requests history page 1, ignoring taps that
 * TouchAntiShake.canTouch() rejects.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

import com.iflytek.util.TouchAntiShake;

/**
 * <p>描述：加载更多数据</p>
 */
class HistoryRefreshClickListener implements View.OnClickListener {
	final PkHistoryActivity activity;

	HistoryRefreshClickListener(PkHistoryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (TouchAntiShake.canTouch()) {
			// Index 1 is non-zero, so ChallengeHistoryHttpCallback appends the results instead of
			// replacing the list.
			activity.requestChallengeHistory(1);
		}
	}
}
