/*
 * Handles a tap on a find-song entry. It records an analytics event, then opens either the singer
 * list or the song list for that entry, and slides the new screen in from the right. The entry's
 * album value picks the target. The host's own findsong_from_key is passed on, so the next screen
 * sees where the flow started.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.Intent;
import android.view.View;

import cn.weldabex.logic.findsong.model.SongInfo;
import cn.weldabex.ui.findsong.model.FindSongSource;

import com.iflytek.ihou.app.App;
import com.iflytek.util.StringEventUnit;
import com.umeng.analytics.MobclickAgent;
import com.iflytek.ihoupkclient.R;

class FindSongMainItemClickListener implements View.OnClickListener {
    final FindSongMainActivity activity;
    final SongInfo song;
    
    FindSongMainItemClickListener(FindSongMainActivity act, SongInfo s) {
        this.activity = act;
        this.song = s;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, StringEventUnit.EventID_FindSongEdit, App.getLoginUserHashId());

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
        // The back label comes from a string resource addressed by its raw id.
        intent.putExtra("back_key", activity.getString(2131296592));
        // -1 is forwarded when the host intent carries no findsong_from_key.
        intent.putExtra("findsong_from_key", activity.getIntent().getIntExtra("findsong_from_key", -1));

        activity.startActivity(intent);

        // When the host is embedded in a parent activity, the transition is set on the parent
        // instead; it is called right after startActivity so it applies to this launch.
        if (activity.getParent() == null) {
            activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        } else {
            activity.getParent().overridePendingTransition(
                    R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
    
}
