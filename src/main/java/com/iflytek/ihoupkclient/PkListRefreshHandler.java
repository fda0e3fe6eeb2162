/*
 * Drives a self-repeating list refresh for PkDetailInfoActivity through REFRESH messages. Each
 * REFRESH rebuilds the selected tab's list from PkManager's shared item maps, sorts it and updates
 * the activity's list view. It then schedules the next REFRESH 5 s later. While the list is
 * flinging, it retries after 3 s instead.
 */
package com.iflytek.ihoupkclient;

import android.os.Handler;
import android.os.Message;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.logic.pk.PkManager;

import com.iflytek.util.Util;

/**
 * <p>描述：PK列表刷新事件</p>
 */
class PkListRefreshHandler extends Handler {
	final PkDetailInfoActivity activity;
	/**
	 * This flag is never reset in this class, so once it is set the loop stays ended for this
	 * handler.
	 */
	boolean stopped = false;
	PkListRefreshHandler(PkDetailInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);		
		// Once stopped is set, no further messages are handled and the REFRESH loop is not re-armed.
		if (stopped) {
			return;
		}
		if (msg.what == PkDetailInfoActivity.REFRESH) {
			// While the list is flinging the refresh is put off by 3 s. removeMessages first
			// ensures only one pending REFRESH message exists.
			if (activity.mListviewIsFling) {
				removeMessages(PkDetailInfoActivity.REFRESH);
				sendEmptyMessageDelayed(PkDetailInfoActivity.REFRESH,
						3000);
				return;
			}
			Logger.d("PkDetailInfoActivity",
					"DataNotifyHandler msg  refresh   mListviewIsFling = "
							+ activity.mListviewIsFling);
			// The in-progress tab reads pkItems2001 and sorts by time. The waiting tab reads
			// pkItems2002, removes the rooms in mPkRoomsID and sorts by waiting count.
			if (activity.mPkIngBtn.isSelected()) {
				activity.mPkingChallengeList = activity
						.map2list(PkManager.getInstance().pkItems2001);
				activity.sortByTime();
				// Checked again after the rebuild; if the list is flinging, the new data stays in
				// the field but the view update waits for the 3 s retry.
				if (activity.mListviewIsFling) {
					removeMessages(PkDetailInfoActivity.REFRESH);
					sendEmptyMessageDelayed(PkDetailInfoActivity.REFRESH,
							3000);
					return;
				}
				activity.updateChallengeList(true);// 更新list列表
			} else if (activity.mWaitingForPkBtn.isSelected()) {
				activity.mWaitingChallengeList = activity
						.map2list(PkManager.getInstance().pkItems2002);
				activity.mWaitingChallengeList = Util.removePkRooms(
						activity.mWaitingChallengeList, activity.mPkRoomsID);
				activity.sortByWaitCount();
				if (activity.mListviewIsFling) {
					removeMessages(PkDetailInfoActivity.REFRESH);
					sendEmptyMessageDelayed(PkDetailInfoActivity.REFRESH,
							3000);
					return;
				}
				activity.updateChallengeList(false);
			}
			// Reached whatever the selected tab is; removing pending REFRESH messages first leaves
			// exactly one scheduled for 5 s later.
			removeMessages(PkDetailInfoActivity.REFRESH);
			sendEmptyMessageDelayed(PkDetailInfoActivity.REFRESH, 5000);
		}
		
		
	}
}
