/*
 * Handler for FriendDynamicDetailActivity: a REFRESH_FRIEND_ACT message passes its FriendDetail
 * payload to refreshFriendState, and all other what codes are ignored.
 */
package com.iflytek.ihoupkclient;

import android.os.Handler;
import android.os.Message;

import cn.weldabex.logic.friend.model.FriendDetail;

class FriendDynamicHandler extends Handler {
	final FriendDynamicDetailActivity activity;

	FriendDynamicHandler(FriendDynamicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case FriendDynamicDetailActivity.REFRESH_FRIEND_ACT:
			activity.refreshFriendState((FriendDetail) msg.obj);
			// Any pending REFRESH_FRIEND_ACT messages are dropped after one is handled, so a burst
			// collapses into the one just processed.
			removeMessages(FriendDynamicDetailActivity.REFRESH_FRIEND_ACT);
			break;

		default:
			break;
		}
	}
}
