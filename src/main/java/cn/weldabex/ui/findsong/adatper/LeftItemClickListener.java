/*
 * Opens the search result for the left cover of a FindSongAdapter row, then applies the slide-in
 * transition to the FindSongMainActivity or, when it is hosted in a parent activity, to that
 * parent. The adapter's context must be a FindSongMainActivity, or the cast fails.
 */
package cn.weldabex.ui.findsong.adatper;

import android.view.View;

import cn.weldabex.logic.findsong.model.SongInfo;
import cn.weldabex.ui.findsong.activity.FindSongMainActivity;
import com.iflytek.ihoupkclient.R;

class LeftItemClickListener implements View.OnClickListener
{
    final FindSongAdapter adapter;
    final SongInfo item;
    
    LeftItemClickListener(FindSongAdapter adapter, SongInfo item)
    {
        this.adapter = adapter;
        this.item = item;
    }
    public void onClick(View view)
    {
        adapter.openSearchResult(item);
       
        // overridePendingTransition applies to the activity start that openSearchResult has just
        // made, so it has to come after that call.
        if (((FindSongMainActivity) adapter.context).getParent() == null) {
            ((FindSongMainActivity) adapter.context).overridePendingTransition(R.anim.slide_new_right_in, R.anim.slide_main_left_out);
        } else {
            ((FindSongMainActivity) adapter.context).getParent().overridePendingTransition(R.anim.slide_new_right_in, R.anim.slide_main_left_out);
        }
    }
}
