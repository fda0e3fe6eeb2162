/*
 * Timer task that sends the user ids of the activity's visible rooms, as a JSON array, to
 * WebSocketInvoker.syncRoomInfo.
 */
package com.iflytek.ihoupkclient;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.logic.base.WebSocketInvoker;

import com.iflytek.ihou.live.managercenter.MemberEntry;

import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * <p>描述：会话间同步</p>
 */
class RoomInfoSyncTask extends TimerTask {
	final PkDetailInfoActivity activity;

	RoomInfoSyncTask(PkDetailInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// While the list is flinging, this run sends nothing.
		if (activity.mListviewIsFling) {
			return;
		}
		JSONArray jsRoomsInfoList = new JSONArray();
		// Unchecked cast: every element of mVisibleRoomsInfoList must be a MemberEntry, or the
		// loop throws ClassCastException.
		for (MemberEntry room : (List<MemberEntry>) activity.mVisibleRoomsInfoList) {
			jsRoomsInfoList.put(room.userId);
		}

		Logger.d("WeekSongRefreshManager", "syncRoomInfo NOs: "+ jsRoomsInfoList.toString());
		WebSocketInvoker.getInstance().syncRoomInfo(jsRoomsInfoList);

	}
}
