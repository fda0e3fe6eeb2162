/*
 * Starts a song search when the keyboard's search action or IME_NULL, such as the enter key, fires
 * on the search field. It uses the current text of mSearchEt and skips empty text. It returns
 * false in every case, so the event is never marked as consumed.
 */
package com.iflytek.ihoupkclient;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SelectSongSearchActionListener implements TextView.OnEditorActionListener {

    final SelectSongActivity activity;

    SelectSongSearchActionListener(SelectSongActivity act) {
        activity = act;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            String seachWord = activity.mSearchEt.getText().toString();
            if (seachWord.length() > 0) {
                activity.mSelectSongView.searchByKey(seachWord);
            }
        }
        return false;
    }

}
