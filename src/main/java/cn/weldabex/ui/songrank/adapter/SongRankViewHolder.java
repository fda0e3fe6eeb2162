/*
 * Caches the views of one song rank row, filled once by SongRankAdapter.findItemViews and stored
 * as the row's tag. The click listeners keep it together with the song, and position records the
 * row it last bound.
 */
package cn.weldabex.ui.songrank.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SongRankViewHolder 
{
	int position;
	RelativeLayout rootLayout;
	LinearLayout expandPanel;
	TextView countText;
	TextView roundsText;
	TextView daysText;
	TextView scoreText;
	TextView rateText;
	RelativeLayout bottomLayout;
	ImageView coverImage;
	ImageView statusIcon;
	LinearLayout praiseButton;		//赞
	LinearLayout criticizeButton;	//踩（erase）
	LinearLayout grabButton;		//给我麦唱（grab）
	
	ImageView crownIcon;
	Button hostButton;
	Button kickButton;
	TextView hintText;
	
	SongRankViewHolder() { }
}
