/*
 * Opens the song page for the tapped entry of the host's mySongs list, passing the entry's
 * numbers, name and singer as extras.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.weldabex.ui.songrank.SongPageActivity;

import com.iflytek.http.request.entity.SongEntity;

class FindSongMainPageItemListener implements AdapterView.OnItemClickListener {
    
    final FindSongMainActivity activity;
    
    FindSongMainPageItemListener(FindSongMainActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id) {
        // index is read straight from mySongs, so that list must line up with the rows the list
        // view shows.
        SongEntity song = (SongEntity) activity.mySongs.get(index);
        
        Intent intent = new Intent(activity, SongPageActivity.class);
        intent.putExtra("resource_no", song.resourceNo);
        intent.putExtra("pk_resource_no", song.pkResourceNo);
        intent.putExtra("resource_name", song.resourceName);
        // The back label comes from a string resource addressed by its raw id.
        intent.putExtra("back", activity.getString(2131296661));
        intent.putExtra("singer_name", song.singerName);
        activity.startActivity(intent);
    }
    
}
