/*
 * Load-more click for FunsListActivity: taps rejected by TouchAntiShake.canTouch() are ignored,
 * and others call startUserFunsOrAttentionRequest with 1.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

import com.iflytek.util.TouchAntiShake;

class FunsLoadMoreClickListener implements View.OnClickListener {
	final FunsListActivity activity;

	FunsLoadMoreClickListener(FunsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (TouchAntiShake.canTouch())
			activity.startUserFunsOrAttentionRequest(1);
	}
}
