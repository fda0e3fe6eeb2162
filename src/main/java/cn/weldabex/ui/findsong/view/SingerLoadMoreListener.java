/*
 * Sends both automatic and tapped load-more events to openSingerList, which ignores them while a
 * load is pending.
 */
package cn.weldabex.ui.findsong.view;

import cn.weldabex.ui.base.LoadMoreCallback;

class SingerLoadMoreListener implements LoadMoreCallback {
    final AlphaBetLayout layout;

    SingerLoadMoreListener(AlphaBetLayout layout) {
        this.layout = layout;
    }

    @Override
    public void autoLoadMore() {
        layout.openSingerList();
    }

    @Override
    public void onClickLoadMore() {
        layout.openSingerList();
    }
}
