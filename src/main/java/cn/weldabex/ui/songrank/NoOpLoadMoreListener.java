/*
 * Implements LoadMoreCallback with empty methods, so automatic and tapped load-more triggers have
 * no effect; the held activity is never read.
 */
package cn.weldabex.ui.songrank;

import cn.weldabex.ui.base.LoadMoreCallback;

class NoOpLoadMoreListener implements LoadMoreCallback {
    final SongPageActivity activity;

    NoOpLoadMoreListener(SongPageActivity songpageactivity) {
        super();
        activity = songpageactivity;
    }

    public void autoLoadMore() {
    }

    public void onClickLoadMore() {
    }
}
