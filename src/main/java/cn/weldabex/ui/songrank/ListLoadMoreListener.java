/*
 * Paging callback for the best list; automatic and tapped triggers share one guarded path.
 */
package cn.weldabex.ui.songrank;

import cn.weldabex.ui.base.LoadMoreCallback;

class ListLoadMoreListener implements LoadMoreCallback {
    final SongPageActivity activity;

    ListLoadMoreListener(SongPageActivity songpageactivity) {
        super();
        activity = songpageactivity;
    }

    void requestLoadMore() {
        if (!activity.bestLoading && !activity.bestLoadedAll) {
            // Setting bestLoading first keeps repeated triggers from fetching the same page twice
            // while one is pending.
            activity.bestLoading = true;
            activity.bestListView.showFooterMessage(activity.getString(2131296307));
            activity.loadNextBestPage();
        }
    }

    public void autoLoadMore() {
        requestLoadMore();
    }

    public void onClickLoadMore() {
        requestLoadMore();
    }
}
