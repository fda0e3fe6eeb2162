package cn.weldabex.ui.findsong.adatper;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one singer index row so they are not looked up again when the row is
 * recycled.
 */
class LocalSongViewHolder
{
    final LocalSongAdapter adapter;

    TextView nameView;

    TextView headerView;

    LinearLayout headerLayout;

    LocalSongViewHolder(LocalSongAdapter adapter)
    {
        this.adapter = adapter;
    }
}
