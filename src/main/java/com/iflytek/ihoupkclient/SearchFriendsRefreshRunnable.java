/*
 * Updates the search results screen after a reply. When mFriendList is null or empty, it shows
 * mEmptyView and hides the list. Otherwise it hides the empty view, shows the list and gives the
 * adapter the whole accumulated mFriendList.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

class SearchFriendsRefreshRunnable implements Runnable {
    final SearchFriendsRequestCallback callback;

    SearchFriendsRefreshRunnable(SearchFriendsRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.activity.mFriendList == null || callback.activity.mFriendList.size() == 0) {
            callback.activity.mEmptyView.setVisibility(View.VISIBLE);
            callback.activity.mFriendsLv.setVisibility(View.GONE);
        } else {
            callback.activity.mEmptyView.setVisibility(View.GONE);
            callback.activity.mFriendsLv.setVisibility(View.VISIBLE);
            callback.activity.mAdapter.setData(callback.activity.mFriendList);
        }
    }

}
