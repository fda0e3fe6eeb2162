/*
 * Paging callback for the PK list, guarded by pkLoading and pkLoadedAll.
 */
package cn.weldabex.ui.songrank;

import cn.weldabex.ui.base.LoadMoreCallback;

class RankLoadMoreListener implements LoadMoreCallback {
    final SongPageActivity activity;

    RankLoadMoreListener(SongPageActivity songpageactivity) {
        super();
        activity = songpageactivity;
    }

    void requestLoadMore() {
        if (!activity.pkLoading && !activity.pkLoadedAll) {
            // Marking the load in progress before showing the footer and fetching means a repeat
            // trigger during the fetch is ignored.
            activity.pkLoading = true;
            activity.pkListView.showFooterMessage(activity.getString(2131296307));
            activity.loadNextPkPage();
        }
    }

    public void autoLoadMore() {
        requestLoadMore();
    }

    public void onClickLoadMore() {
        requestLoadMore();
    }
}
