/*
 * Handles a user-list reply for FriendsWeekRankingActivity: concernType "2" feeds
 * mMyConcernFriends and "1" feeds mBothConcernFriends. On completion it parses the body text,
 * appends items only when the return code is "0000", and clears that list's loading flag. It then
 * posts the matching updater, which gets this instance so it can reach the activity. Errors only
 * close the dialog and clear the flag.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.ItemsWithPaging;
import com.iflytek.http.request.json.UserListResponse;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class FriendsRankingRequestCallback implements HttpRequestListener {
	final FriendsWeekRankingActivity activity;
	final String concernType;

	FriendsRankingRequestCallback(FriendsWeekRankingActivity activity,
			String concernType) {
		this.activity = activity;
		this.concernType = concernType;
	}

	@Override
	public void startHttpRequest(BaseHttpRequest baseHttpRequest, String method) {
	}

	@Override
	public void completeRequest(BaseHttpRequest baseHttpRequest,
			ByteArrayOutputStream byteArrayOutputStream) {
		activity.closeProgressDialog();
		MusicLog.printLog("sstang", byteArrayOutputStream.toString());
		UserListResponse parser = new UserListResponse(
				byteArrayOutputStream.toString());
		ItemsWithPaging entity = parser.userList;
		// A code other than "0000" adds nothing, but the updater below still runs and shows the
		// current list or the no-data view.
		if (entity.mReturnCode.equalsIgnoreCase("0000")) {
			MusicLog.printLog("sstang", "getCoverListRequest TOTOLCOUNT:"
					+ entity.total);
			// Any concernType other than "1" or "2" adds items to neither list and posts no
			// updater.
			if (concernType.equals("2")) {
				activity.mMyConcernFriends.addAll(entity.items);
				activity.isMyConcernLoading = false;
			} else if (concernType.equals("1")) {
				activity.mBothConcernFriends.addAll(entity.items);
				activity.isBothConcernLoading = false;
			}
		}

		if (concernType.equals("2")) {
			activity.isMyConcernLoading = false;
			// runOnUiThread runs the updater on the UI thread, directly if the call is already on
			// it.
			activity.runOnUiThread(new MyConcernListUpdater(this));
		} else if (concernType.equals("1")) {
			activity.isBothConcernLoading = false;
			activity.runOnUiThread(new BothConcernListUpdater(this));
		}
	}

	@Override
	public void requestError(BaseHttpRequest baseHttpRequest, String errMsg) {
		activity.closeProgressDialog();
		// Errors leave both lists unchanged and post no updater.
		if (concernType.equals("2")) {
			activity.isMyConcernLoading = false;
		} else if (concernType.equals("1")) {
			activity.isBothConcernLoading = false;
		}
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest baseHttpRequest) {
	}
}
