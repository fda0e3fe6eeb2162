/*
 * Caches the left and right cover and title views of one two-item FindSongAdapter row.
 */
package cn.weldabex.ui.findsong.adatper;

import android.widget.ImageView;
import android.widget.TextView;

class PairViewHolder
{
    ImageView coverImage;
    TextView titleText;
    ImageView secondCover;
    TextView secondTitle;
    final FindSongAdapter adapter;

    PairViewHolder(FindSongAdapter adapter)
    {
        this.adapter = adapter;
    }
}
