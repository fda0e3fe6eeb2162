/*
 * Processes each page of friend search results for SearchFriendsActivity. A completed reply closes
 * the progress dialog and is parsed as a UserListResponse2. On return code "0000", its items are
 * appended to mFriendList and the callback decides whether more pages remain. In either case the
 * page index advances and SearchFriendsRefreshRunnable is posted to the UI thread to redraw the
 * screen. Errors close the dialog, show a failure footer and a toast, and leave the index
 * unchanged.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.ItemsWithCount;
import com.iflytek.http.request.json.UserListResponse2;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class SearchFriendsRequestCallback implements HttpRequestListener {

    final SearchFriendsActivity activity;

    SearchFriendsRequestCallback(SearchFriendsActivity activit) {
        activity = activit;
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {
    }

    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream output) {
        activity.closeProgressDialog();
        MusicLog.printLog("jdoe", output.toString());
        UserListResponse2 response = new UserListResponse2(output.toString());
        ItemsWithCount userList = response.userList;
        if (userList.mReturnCode.equalsIgnoreCase("0000")) {
            MusicLog.printLog("jdoe", "getCoverListRequest TOTOLCOUNT:" + userList.total);

            activity.isDataLoading = false;

            // The index times 10 is compared with the total. With mWorkRequestIndex at 3 the bound
            // is 30, so a total of 25 marks the list fully loaded, while a total of 31 leaves more
            // to fetch.
            if (userList.total <= activity.mWorkRequestIndex * 10) {
                activity.isDataLoaded = true;
            } else {
                activity.isDataLoaded = false;
            }

            if (activity.isDataLoaded) {
                activity.mFriendsLv.showFooterLoading();
            } else {
                activity.mFriendsLv.showFooterText(null);
            }

            activity.mFriendList.addAll(userList.items);
        } else {
            // On a failed return code isDataLoading is cleared so later page loads can proceed.
            activity.isDataLoading = false;
            ToastHelper.showTextToast(activity, "搜索好友失败");
        }

        // The index advances on every completed reply, including one with a failed return code;
        // only requestError leaves it unchanged.
        activity.mWorkRequestIndex++;

        // 页面刷新
        activity.runOnUiThread(new SearchFriendsRefreshRunnable(this));
    }

    @Override
    public void requestError(BaseHttpRequest request, String errMessage) {
        activity.closeProgressDialog();
        activity.mFriendsLv.setFooterText(activity.getString(R.string.loading_faile), false);
        activity.isDataLoading = false;
        ToastHelper.showTextToast(activity, "搜索好友失败");
    }

    @Override
    public void startHttpRequest(BaseHttpRequest request, String tag) {
    }
}
