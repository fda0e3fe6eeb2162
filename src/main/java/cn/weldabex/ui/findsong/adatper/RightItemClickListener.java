/*
 * Opens the search result for the right cover of a FindSongAdapter row, then slides in the new
 * screen on the FindSongMainActivity or, when it is hosted in a parent activity, on that parent.
 * The adapter's context must be a FindSongMainActivity for the cast to succeed.
 */
package cn.weldabex.ui.findsong.adatper;

import android.view.View;

import cn.weldabex.logic.findsong.model.SongInfo;
import cn.weldabex.ui.findsong.activity.FindSongMainActivity;
import com.iflytek.ihoupkclient.R;

class RightItemClickListener implements View.OnClickListener
{
    final FindSongAdapter adapter;
    final SongInfo item;
    
    RightItemClickListener(FindSongAdapter adapter, SongInfo item)
    {
        this.adapter = adapter;
        this.item = item;
    }
    public void onClick(View view)
    {
       adapter.openSearchResult(item);
      
       // The transition is set after openSearchResult has called startActivity, because
       // overridePendingTransition affects the start that was just made.
       if (((FindSongMainActivity) adapter.context).getParent() == null) {
           ((FindSongMainActivity) adapter.context).overridePendingTransition(R.anim.slide_new_right_in, R.anim.slide_main_left_out);
       } else {
           ((FindSongMainActivity) adapter.context).getParent().overridePendingTransition(R.anim.slide_new_right_in, R.anim.slide_main_left_out);
       }
    }
}
