/*
 * Puts the footer into loading: shows the progress bar and sets more state 11, the same state
 * LoadMoreClickListener sets.
 */
package cn.weldabex.ui.base;

import android.view.View;

class ShowLoadingRunnable implements Runnable {
    final MoreListView listView;

    ShowLoadingRunnable(final MoreListView moreListView) {
        listView = moreListView;
    }

    @Override
    public void run() {
        listView.footerProgressBar.setVisibility(View.VISIBLE);
        // 11: loading state
        listView.setMoreState(11);
    }
}
