/*
 * Caches the title, rank label and rank texts, a more view and an array of cover images; only the
 * RankListAdapter reference is set at construction.
 */
package com.iflytek.ihoupkclient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * coverImages holds several image views for one row.
 */
class RankListViewHolder
{
	TextView titleText;
	TextView rankLabelText;
	TextView rankText;
	View moreView;
	ImageView[] coverImages;
	
	final RankListAdapter adapter;
	
	RankListViewHolder(RankListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
