/*
 * Handles a tap on a history row. In the select-song flow it broadcasts the chosen song. Otherwise
 * it asks the player to sing it and records the song in the shared kick-hall configuration.
 */
package cn.weldabex.ui.findsong.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.ui.kickhall.manager.PlayerManager;

import com.iflytek.http.request.entity.SongEntity;
import com.iflytek.ihou.live.SelectSongBroadcaster;

class FindSongMainListItemListener implements AdapterView.OnItemClickListener {
    
    final FindSongMainActivity activity;
    
    FindSongMainListItemListener(FindSongMainActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id) {
        // index is the tapped row position and must fall within the history adapter's song list.
        SongEntity song = (SongEntity) activity.historyAdapter.getSongs().get(index);
        
        // A findsong_from_key of 38183 takes the broadcast branch; any other value, including the
        // -1 default, starts singing.
        if (activity.getIntent().getIntExtra("findsong_from_key", -1) == 38183) {
            SelectSongBroadcaster broadcaster = new SelectSongBroadcaster(activity, song.pkResourceNo);
            broadcaster.sendSelectSuccess();
        }
        else {
            PlayerManager.getInstance().requestSing(song.resourceNo, "1", activity);
            
            // The singleton is cleared before the setters run, so values from an earlier song do
            // not remain.
            KickhallConfig.getInstance().clearInstance();
            KickhallConfig.getInstance().setKickType(KickType.DEFAULT_SING);
            KickhallConfig.getInstance().setResourceNo(song.resourceNo);
            KickhallConfig.getInstance().setResourceName(song.resourceName);
            KickhallConfig.getInstance().setSingerName(song.singerName);
        }
    }
    
}
