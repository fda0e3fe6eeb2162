/*
 * Updates the footer after a load by hiding the progress bar and showing the text. Text equal to
 * the string ShowEndTipRunnable shows gets a solid dark background; other text gets none. Unless
 * called from init, loading state 11 becomes 13.
 */
package cn.weldabex.ui.base;

import android.view.View;

import com.iflytek.ihou.app.ChallengeApplication;

class UpdateFooterRunnable implements Runnable {
    final MoreListView listView;
    final String text;
    final boolean fromInit;

    UpdateFooterRunnable(MoreListView moreListView, String t, boolean b) {
        listView = moreListView;
        text = t;
        fromInit = b;
    }

    @Override
    public void run() {
        // equals is called on the resource string, so a null text is handled here.
        if (ChallengeApplication.getContext().getString(2131296573).equals(text)) {
            listView.footerView.setBackgroundColor(0xff4c4c4c);
        } else {
            listView.footerView.setBackgroundResource(0);
        }
        listView.footerProgressBar.setVisibility(View.GONE);
        // Null or empty text shows an empty label with no background.
        if (text != null && !"".equals(text)) {
            listView.moreText.setText(text);
        } else {
            listView.moreText.setText("");
            listView.footerView.setBackgroundResource(0);
        }
        // leave the loading state (11) once loading has finished
        if (!fromInit && listView.moreState == 11) {
            listView.setMoreState(13);
        }

    }
}
