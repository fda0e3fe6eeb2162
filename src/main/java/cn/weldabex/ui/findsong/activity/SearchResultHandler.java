/*
 * Delivers local search results to the search screen. Message code 0 carries song entries for
 * songAdapter and code 1 carries singer entries for singerAdapter, each as an ArrayList in obj.
 */
package cn.weldabex.ui.findsong.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class SearchResultHandler extends Handler {
    final SearchSongsActivity activity;
    
    SearchResultHandler(SearchSongsActivity act) {
        this.activity = act;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            ArrayList list = (ArrayList) msg.obj;
            // The search box is only ever shown here, never hidden; an empty list still replaces
            // the adapter's entries.
            if (list.size() > 0) {
                activity.searchBoxLayout.setVisibility(View.VISIBLE);
            }
            activity.songAdapter.setEntries(list);
            activity.songAdapter.notifyDataSetChanged();
            break;
        case 1:
            ArrayList list1 = (ArrayList) msg.obj;
            if (list1.size() > 0) {
                activity.searchBoxLayout.setVisibility(View.VISIBLE);
            }
            activity.singerAdapter.setSongs(list1);
            activity.singerAdapter.notifyDataSetChanged();
            break;
        // Other message codes are ignored.
        default:
            break;
        }
    }
    
}
