/*
 * Handles message 256 by refreshing the division list adapter, but only when the activity has
 * flagged a change. The flag is cleared first, so repeated messages cause a single refresh.
 */
package com.iflytek.ihoupkclient;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新UI的Handler
 */
class DivisionRefreshHandler extends Handler{
	
	final DetailedDivisionActivity activity;
	
	DivisionRefreshHandler(DetailedDivisionActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 256:
			if (activity.mIsNeedRefreshView) {
				activity.mIsNeedRefreshView = false;
				activity.mAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	
}
