/*
 * Keeps the letter header and name text views of one SingerListAdapter row.
 */
package com.iflytek.ihou.live.control;

import android.widget.TextView;

class SingerListHolder
{
    final SingerListAdapter owner;
    TextView letterView;
    TextView nameView;

    SingerListHolder(SingerListAdapter owner)
    {
        this.owner = owner;
    }
}
