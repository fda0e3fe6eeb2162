package com.iflytek.ihoupkclient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * medalIcons holds several image views for one row.
 */
class RankListViewHolder
{
	TextView titleText;
	TextView scoreText;
	TextView rankText;
	View divider;
	ImageView[] medalIcons;
	
	final RankListAdapter adapter;
	
	RankListViewHolder(RankListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
