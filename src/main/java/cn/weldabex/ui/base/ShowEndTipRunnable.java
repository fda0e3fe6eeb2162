/*
 * Sets the footer text to a fixed string resource and hides the progress bar; the more state is
 * left unchanged.
 */
package cn.weldabex.ui.base;

import android.view.View;

class ShowEndTipRunnable implements Runnable {
    final MoreListView listView;

    ShowEndTipRunnable(final MoreListView moreListView) {
        listView = moreListView;
    }

    @Override
    public void run() {
        listView.moreText.setText(2131296573);
        listView.footerProgressBar.setVisibility(View.GONE);
    }
}
