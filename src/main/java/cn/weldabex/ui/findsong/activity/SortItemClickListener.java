/*
 * Opens the singer list or the song list for a tapped sort entry. The target is searched over the
 * network by the entry's artist, titled with the entry's title, and uses the sort-song label as
 * its back text.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.Intent;
import android.view.View;

import cn.weldabex.logic.findsong.model.SongInfo;
import cn.weldabex.ui.findsong.model.FindSongSource;
import com.iflytek.ihoupkclient.R;

class SortItemClickListener implements View.OnClickListener {
    final SongInfo song;
    final SortFindSongActivity activity;
    
    SortItemClickListener(SortFindSongActivity act, SongInfo s) {
        this.activity = act;
        this.song = s;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        
        // Only an album of exactly "singer" opens the singer list; any other value opens the song
        // list.
        if (song.getAlbum().equals("singer")) {
            intent = new Intent(activity, SingerListActivity.class);
        }
        else {
            intent = new Intent(activity, SongListActivity.class);
        }
        
        intent.putExtra("from_key", FindSongSource.FROM_NET);
        intent.putExtra("search_key", song.getArtist());
        intent.putExtra("title_key", song.getTitle());
        intent.putExtra("back_key", activity.getString(R.string.label_sort_song));

        // The caller flag is passed on only when it is 38183; in every other case the extra is
        // left out.
        if (activity.getIntent().getIntExtra("findsong_from_key", -1) == 38183) {
            intent.putExtra("findsong_from_key", 38183);
        }
        
        activity.startActivity(intent);
    }
    
}
