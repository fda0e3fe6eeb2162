/*
 * Runs a live search as the user types in the select-song search box. After every change it logs
 * the search event to both Umeng and FlowerCollector. It then searches by the full current text
 * when that text is non-empty, or calls setBackView on mSelectSongView once the box is cleared.
 * The other two TextWatcher hooks do nothing.
 */
package com.iflytek.ihoupkclient;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.StringEventUnit;
import com.umeng.analytics.MobclickAgent;

class SelectSongSearchTextWatcher implements TextWatcher {

    final SelectSongActivity activity;

    SelectSongSearchTextWatcher(SelectSongActivity act) {
        activity = act;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        MobclickAgent.onEvent(activity, StringEventUnit.EventID_HomepageSelectSongSearch);
        FlowerCollector.onEvent(activity, StringEventUnit.EventID_HomepageSelectSongSearch);

        String seachWord = s.toString();
        if (seachWord.length() > 0) {
            activity.mSelectSongView.searchByKey(seachWord);
        } else {
            activity.mSelectSongView.setBackView();
        }
    }

}
