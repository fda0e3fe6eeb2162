/*
 * Paging callback for the rank list: both automatic and tapped load-more go through
 * requestLoadMore, which does nothing while a page is loading or after all pages are loaded.
 */
package cn.weldabex.ui.songrank;

import cn.weldabex.ui.base.LoadMoreCallback;

class HistoryLoadMoreListener implements LoadMoreCallback {
    final SongPageActivity activity;

    HistoryLoadMoreListener(SongPageActivity songpageactivity) {
        super();
        activity = songpageactivity;
    }

    void requestLoadMore() {
        if (!activity.rankLoading && !activity.rankLoadedAll) {
            // Raising the flag before the request blocks a second request from either trigger
            // until the flag is cleared.
            activity.rankLoading = true;
            activity.rankListView.showFooterMessage(activity.getString(2131296307));
            activity.loadNextRankPage();
        }
    }

    public void autoLoadMore() {
        requestLoadMore();
    }

    public void onClickLoadMore() {
        requestLoadMore();
    }
}
