/*
 * Caches one kick-record row's views, filled once by the adapter and kept as the row's tag.
 */
package cn.weldabex.ui.songrank.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class KickHallRecordViewHolder 
{
	LinearLayout rootLayout;
	TextView titleText;
	TextView hostCountText;
	TextView voteCountText;
	TextView roleText;
	TextView resultText;
	TextView stateText;
	TextView dateText;
	ImageView coverImage;
	ImageView iconImage;
	
}
