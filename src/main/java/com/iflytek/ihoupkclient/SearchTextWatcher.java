package com.iflytek.ihoupkclient;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.util.StringUtil;

/**
 * Search box of the division room list: typing searches the rooms by name, and clearing the box
 * puts the full list back.
 */
class SearchTextWatcher implements TextWatcher {

    final DetailedDivisionActivity activity;

    SearchTextWatcher(DetailedDivisionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text counts as empty and brings back the full list instead of searching.
        if (StringUtil.isNullOrWhiteSpace(s.toString())) {
            activity.resetAdapter();
        } else {
            // A search starts on every keystroke with the whole current text.
            activity.startSearch(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
