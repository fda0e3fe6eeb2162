/*
 * On click, asks the list view's load-more listener for more items, then puts the view into state
 * 11; nothing happens when no listener is set.
 */
package cn.weldabex.ui.base;

import android.view.View;

public class LoadMoreClickListener implements View.OnClickListener {
    final MoreListView listView;

    protected LoadMoreClickListener(final MoreListView moreListView) {
        listView = moreListView;
    }

    @Override
    public void onClick(View view) {
        if (listView.loadMoreListener != null) {
            listView.loadMoreListener.onClickLoadMore();
            // 11: loading state
            if (listView.moreState != 11) {
                listView.setMoreState(11);
            }
        }
    }
}
