/*
 * Sends both automatic and tapped load-more events to openSongList, which ignores them while a
 * load is pending.
 */
package cn.weldabex.ui.findsong.view;

import cn.weldabex.ui.base.LoadMoreCallback;

class SongLoadMoreListener implements LoadMoreCallback {
    final AlphaBetLayout layout;

    SongLoadMoreListener(AlphaBetLayout layout) {
        this.layout = layout;
    }

    @Override
    public void autoLoadMore() {
        layout.openSongList();
    }

    @Override
    public void onClickLoadMore() {
        layout.openSongList();
    }
}
