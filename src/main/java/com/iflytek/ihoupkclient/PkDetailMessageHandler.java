package com.iflytek.ihoupkclient;

import android.os.Handler;
import android.os.Message;

import cn.weldabex.framework.log.Logger;

/**
 * <p>描述：消息事件处理</p>
 */
class PkDetailMessageHandler extends Handler {
	final PkDetailInfoActivity activity;

	PkDetailMessageHandler(PkDetailInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// REFRESH_PKING_VIEW_MSG and REFRESH_UNMATCH_VIEW_MSG refresh a list only when its tab is
		// the one currently selected, so updates to a hidden tab are ignored.
		case PkDetailInfoActivity.REFRESH_PKING_VIEW_MSG:
			if (activity.findSelectButton().getId() == R.id.pk_pking_button) {
				activity.refreshPkingView();
			}
			break;
		case PkDetailInfoActivity.REFRESH_UNMATCH_VIEW_MSG:
			if (activity.findSelectButton().getId() == R.id.pk_waiting_button) {
				activity.refreshUnMatchView();
			}
			break;
		case PkDetailInfoActivity.ENABLE_REFRESH_MSG:
			// ENABLE_REFRESH_MSG lifts the view-refresh block.
			activity.mBlockRefreshView = false;
			break;
		case PkDetailInfoActivity.MSG_REFRESH_VISIBLE_INDEX:
			// MSG_REFRESH_VISIBLE_INDEX recomputes the visible items for the current tab: true for the in-progress list,
			// false for the waiting list. Any other tab does nothing beyond the reset.
			activity.resetVisiblePosition();
			if (activity.findSelectButton().getId() == R.id.pk_pking_button) {
				activity.getPkingListviewVisiblePosition(true);
			} else if (activity.findSelectButton().getId() == R.id.pk_waiting_button) {
				Logger.d("xinsheng","获得等待挑战》》》");
				
				activity.getPkingListviewVisiblePosition(false);
			} 

			break;
		default:
			break;
		}
	}
}
