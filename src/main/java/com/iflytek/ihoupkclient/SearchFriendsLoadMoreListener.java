/*
 * Loads the next page of friend search results, both when scrolling triggers it and when the
 * load-more footer is clicked.
 */
package com.iflytek.ihoupkclient;

import cn.weldabex.ui.base.LoadMoreCallback;

class SearchFriendsLoadMoreListener implements LoadMoreCallback {

    final SearchFriendsActivity activity;

    SearchFriendsLoadMoreListener(SearchFriendsActivity activit) {
        activity = activit;
    }

    /**
     * Skips while a request is in flight or after the last page has been reached. Otherwise it
     * sets isDataLoading before asking for more; SearchFriendsRequestCallback clears that flag
     * when a reply or an error arrives.
     */
    private void loadNextPage() {
        if (activity.isDataLoading) {
            return;
        }
        if (activity.isDataLoaded) {
            return;
        }
        activity.isDataLoading = true;
        activity.mFriendsLv.showFooterMessage(activity.getString(R.string.title_loading_data));
        activity.getMoreMyWork();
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
