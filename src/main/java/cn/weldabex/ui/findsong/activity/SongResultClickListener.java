/*
 * Opens the song list for the tapped singer, searched locally by singer number and titled with the
 * singer name. The caller flag 38183 is added only when the adapter was marked as coming from
 * search.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.Intent;
import android.view.View;

import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.findsong.model.FindSongSource;

import com.iflytek.http.request.entity.SingerEntity;
import com.iflytek.ihoupkclient.R;

class SongResultClickListener implements View.OnClickListener {
    final SongResultAdapter adapter;
    final SingerEntity song;
    
    SongResultClickListener(SongResultAdapter adp, SingerEntity s) {
        this.adapter = adp;
        this.song = s;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        intent.putExtra("from_key", FindSongSource.FROM_LOCAL);
        intent.putExtra("search_key", song.singerNo);
        intent.putExtra("title_key", song.singerName);
        intent.putExtra("back_key", "搜索");
        
        if (adapter.fromSearch) {
            intent.putExtra("findsong_from_key", 38183);
        }

        intent.setClass(adapter.context, SongListActivity.class);
        // adapter.context must be a BaseActivity, because it is cast to one to apply the slide
        // transition right after the launch.
        adapter.context.startActivity(intent);
        ((BaseActivity) adapter.context).overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }
    
}
