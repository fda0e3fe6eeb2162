/*
 * Swaps the voice search button icon to follow the focus of the view this listener is attached to:
 * the focused icon while it has focus, the microphone icon otherwise.
 */
package cn.weldabex.ui.findsong.activity;

import android.view.View;
import com.iflytek.ihoupkclient.R;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final SearchSongsActivity activity;
    
    SearchFocusChangeListener(SearchSongsActivity act) {
        this.activity = act;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.voiceSearchButton.setImageResource(R.drawable.voice_search_2);
        }
        else {
            activity.voiceSearchButton.setImageResource(R.drawable.microphone);
        }
    }

}
