/*
 * Returns the footer to rest: hides the progress bar, sets a fixed string resource, removes the
 * background and sets more state -1.
 */
package cn.weldabex.ui.base;

import android.view.View;

class ResetFooterRunnable implements Runnable {
    final MoreListView listView;

    ResetFooterRunnable(final MoreListView moreListView) {
        listView = moreListView;
    }

    @Override
    public void run() {
        listView.footerProgressBar.setVisibility(View.GONE);
        listView.moreText.setText(2131296574);
        listView.footerView.setBackgroundResource(0);

        listView.setMoreState(-1);
    }
}
