/*
 * Keeps the title, name and info text views of one row for its owning SongListAdapter.
 */
package com.iflytek.ihou.live.control;

import android.widget.TextView;

class SearchSongHolder
{
    final SongListAdapter owner;
    TextView titleView;
    TextView nameView;
    TextView infoView;

    /**
     * 构造函数
     * 
     * @param owner
     *            所属的适配器
     */
    SearchSongHolder(SongListAdapter owner)
    {
        this.owner = owner;
    }
}
