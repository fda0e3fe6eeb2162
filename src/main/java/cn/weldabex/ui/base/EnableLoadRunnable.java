/*
 * When run, turns automatic loading back on for the given list view and makes its footer visible.
 */
package cn.weldabex.ui.base;

import android.view.View;

class EnableLoadRunnable implements Runnable {
    final MoreListView listView;

    EnableLoadRunnable(final MoreListView moreListView) {
        listView = moreListView;
    }

    @Override
    public void run() {
        listView.autoLoadEnabled = true;
        listView.footerView.setVisibility(View.VISIBLE);
    }
}
