/*
 * Receives pages of friend activity for the detail screen. A successful reply appends its items to
 * the activity's list and decides whether all pages are loaded. The adapter is then refreshed on
 * the UI thread. A failure shows a failure footer instead. Both paths close the progress dialog
 * and clear isDataLoading so another load can start.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.ItemsWithTotal;
import com.iflytek.http.request.json.ActivityListResponse;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class FriendDynamicHttpCallback implements HttpRequestListener {

	final FriendDynamicDetailActivity activity;
	
	FriendDynamicHttpCallback(FriendDynamicDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void startHttpRequest(BaseHttpRequest request, String info) {
		
	}

	@Override
	public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream data) {
		this.activity.closeProgressDialog();
		MusicLog.printLog("sstang","" + data.toString());
		// 获取服务器返回来的数据
		ActivityListResponse rp = new ActivityListResponse(data.toString());

		ItemsWithTotal activityListRp = rp.activityList;

		this.activity.isDataLoading = false;
		if (activityListRp.mReturnCode.equalsIgnoreCase("0000")) {

			MusicLog.printLog("sstang","getCoverListRequest TOTOLCOUNT:" + activityListRp.total);
			
			this.activity.isDataLoading = false;
			// Pages hold 10 items. With total 25 and mRequestIndex 2, 25 is above 20, but the 5
			// returned items are fewer than 10, so loading ends.
			if (activityListRp.total <= activity.mRequestIndex * 10  || 
					activityListRp.items.size() < 10) {
				this.activity.isDataLoaded = true;
			} else {
				this.activity.isDataLoaded = false;
			}
			
			if (this.activity.isDataLoaded) {
				this.activity.mFriendDynamicLv.showFooterLoading();
			}else {
				this.activity.mFriendDynamicLv.showFooterText(null);
			}

			this.activity.mFriendDynamicList.addAll(activityListRp.items);

		}
		// The page index advances and the adapter is refreshed even when the return code is not
		// 0000.
		activity.mRequestIndex++;
		this.activity.runOnUiThread(new FriendDynamicRefreshRunnable(this));
		
	}

	@Override
	public void requestError(BaseHttpRequest request, String info) {
		this.activity.closeProgressDialog();
		this.activity.mFriendDynamicLv.setFooterText(
				this.activity.getString(R.string.friend_dynamic_loading_failure), false);
		this.activity.isDataLoading = false;
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {
		
	}

}
