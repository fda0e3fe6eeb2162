/*
 * Caches a singer row's name text plus its letter-header text and container, filled by
 * SingerIndexAdapter.getView.
 */
package cn.weldabex.ui.findsong.adatper;

import android.widget.LinearLayout;
import android.widget.TextView;

class SingerIndexViewHolder
{
    final SingerIndexAdapter adapter;

    TextView nameView;

    TextView headerView;

    LinearLayout headerLayout;

    SingerIndexViewHolder(SingerIndexAdapter adapter)
    {
        this.adapter = adapter;
    }
}
