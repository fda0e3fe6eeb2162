/*
 * Fetches the user's prop counts by user id. Each known count goes to both the matching activity
 * field and its update method. When nothing comes back, the whole fetch runs again, up to three
 * more times.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihou.live.entity.ErrorInfo;
import com.iflytek.ihou.live.entity.ErrorInfoList;
import com.iflytek.ihou.live.request.ResourceInfoFetcher;
import com.iflytek.util.AsynTask;

import java.util.ArrayList;

class UserStatusTask implements AsynTask.IAsynTaskListener {

	final PkLiveActivity activity;
	UserStatusTask(PkLiveActivity activity) {
		this.activity = activity;
		// result starts null, so when there is no userInfo the finish step takes the failure path.
		this.result = null;
	}
	
	ErrorInfoList result;

	public void onExecuteTask(AsynTask task) {

		if (activity.userInfo != null) {
			result = ResourceInfoFetcher.fetchResourceInfo(activity.userInfo.userId);
		}
	}

	public void onFinishTask(AsynTask task) {
		// userStatusRetry counts every finish; failures at counts 1, 2 and 3 refetch, and count 4
		// stops, so there are at most three retries.
		activity.userStatusRetry++;

		if (result != null) { 
			// songListLoaded is set for any non-null result, even an empty one.
			activity.songListLoaded = true;

			ArrayList<ErrorInfo> list = result.getItems();

			// Items are matched by number 1001 to 1006; unknown numbers are skipped, and a
			// repeated number overwrites the earlier count.
			for (ErrorInfo info : list) {
				if ("1001".equalsIgnoreCase(info.number)) {
					activity.flowerCount = info.count;
					activity.updateFlowerCount(activity.flowerCount);
				} else if ("1002".equalsIgnoreCase(info.number)) {
					activity.clapCount = info.count;
					activity.updateClapCount(activity.clapCount);
				} else if ("1003".equalsIgnoreCase(info.number)) {
					activity.eggCount = info.count;
					activity.updateEggCount(activity.eggCount);
				}
				else if ("1005".equalsIgnoreCase(info.number)) {
					activity.fireworkCount = info.count;
					activity.updateFireworkCount(activity.fireworkCount);
				}
				else if ("1004".equalsIgnoreCase(info.number)) {
					activity.lipCount = info.count;
					activity.updateLipCount(activity.lipCount);
				}
				else if ("1006".equalsIgnoreCase(info.number)) {
					activity.slipperCount = info.count;
					activity.updateSlipperCount(activity.slipperCount);
				}

			}
		} else {
			if (activity.userStatusRetry <= 3) {// 获取数据失败时，重试3次
				activity.fetchUserStatus();
			}
		}
	}

	public void onStartTask(AsynTask task) {

	}

}
