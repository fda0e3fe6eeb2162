/*
 * Reacts to each edit of the search text. Blank text clears both result lists, resets the
 * microphone icon, moves focus away and hides the keyboard. Any other text queues a local search.
 */
package cn.weldabex.ui.findsong.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.weldabex.framework.log.Logger;

import com.iflytek.util.StringUtil;
import com.iflytek.ihoupkclient.R;

class SearchTextWatcher implements TextWatcher {
    final SearchSongsActivity activity;
    
    SearchTextWatcher(SearchSongsActivity act) {
        this.activity = act;
    }

    @Override
    public void afterTextChanged(Editable s) {
        
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Surrounding spaces are dropped, so text made only of spaces counts as blank.
        String keyword = s.toString().trim();
        Logger.i("SearchSongsActivity", keyword);

        if (StringUtil.isNullOrEmpty(keyword)) {

            activity.songAdapter.setEntries(null);
            activity.songAdapter.notifyDataSetChanged();
            activity.singerAdapter.setSongs(null);
            activity.singerAdapter.notifyDataSetChanged();
            
            activity.voiceSearchButton.setImageResource(R.drawable.microphone);
            activity.focusTarget.requestFocus();
            activity.hideKeyboard();
        }
        else {
            // Each percent sign gets a backslash in front of it, so "100%" becomes "100\%" before
            // the search runs.
            keyword = keyword.replaceAll("%", "\\\\%");
            // Every non-blank change queues its own search task on the executor.
            activity.executor.execute(new SearchSongsTask(activity, keyword));
        }
    }
}
