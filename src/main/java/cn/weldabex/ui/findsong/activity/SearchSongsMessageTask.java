/*
 * Shows the no-voice-data toast on the search screen, wrapped as a Runnable so it can be posted to
 * the UI thread.
 */
package cn.weldabex.ui.findsong.activity;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.ihoupkclient.R;

class SearchSongsMessageTask implements Runnable {
    final SearchSongsActivity activity;
    
    SearchSongsMessageTask(SearchSongsActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        ToastHelper.showTextToast(activity, activity.getString(R.string.message_no_voice_data));
    }
    
}
