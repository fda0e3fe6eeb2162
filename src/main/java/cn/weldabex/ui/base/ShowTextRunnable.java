/*
 * Shows the given text in the footer with the progress bar visible next to it; the more state is
 * not changed.
 */
package cn.weldabex.ui.base;

import android.view.View;

class ShowTextRunnable implements Runnable {
    final MoreListView listView;
    final String text;

    ShowTextRunnable(final MoreListView moreListView, final String t) {
        listView = moreListView;
        text = t;
    }

    @Override
    public void run() {
        listView.moreText.setText(text);
        listView.footerProgressBar.setVisibility(View.VISIBLE);
    }
}
