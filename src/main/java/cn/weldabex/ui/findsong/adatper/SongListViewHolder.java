/*
 * Caches a song-list row's name, singer, duration and cover views plus the song's page and cover
 * URLs, filled by SongListAdapter.getView.
 */
package cn.weldabex.ui.findsong.adatper;

import android.widget.ImageView;
import android.widget.TextView;

class SongListViewHolder
{
    final SongListAdapter adapter;

    /* 歌名 */
    TextView nameView;

    /* 歌手 */
    TextView singerView;

    /* 歌曲时长 */
    TextView durationView;

    /* 歌曲封面 */
    ImageView coverView;

    /* 歌曲页面URL */
    String pageUrl;

    /* 歌曲封面URL */
    String thumbUrl;

    SongListViewHolder(SongListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
