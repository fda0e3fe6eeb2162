/*
 * Fetches the next page of Sina friends when the list asks for more, either automatically or
 * through a footer click; both callbacks share loadNextPage.
 */
package com.iflytek.ihoupkclient;

import cn.weldabex.ui.base.LoadMoreCallback;

class SinaFriendsLoadMoreListener implements LoadMoreCallback {

    final SinaFriendsActivity activity;

    SinaFriendsLoadMoreListener(SinaFriendsActivity activity) {
        this.activity = activity;
    }

    private void loadNextPage() {
        // The flags block a second request while one is pending or after the last page; this class
        // sets isDataLoading but never clears it.
        if (!this.activity.isDataLoading && !this.activity.isDataLoaded) {
            this.activity.isDataLoading = true;
            this.activity.mSinaFriendLv.showFooterMessage(this.activity.getString(R.string.hasci_listview_foot_loading));
            // Asks for 10 friends starting at mWorkRequestIndex.
            this.activity.getSinaFriendsRequest(
                    this.activity.mWorkRequestIndex, 10);
        }
    }

    @Override
    public void autoLoadMore() {
        loadNextPage();
    }

    @Override
    public void onClickLoadMore() {
        loadNextPage();
    }
}
