package com.iflytek.ihoupkclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one division row: two texts, an icon, a badge and a value.
 */
class DivisionViewHolder
{
	TextView titleText;
	TextView subtitleText;
	ImageView iconView;
	ImageView badgeView;
	TextView valueText;
	
	final DivisionAdapter adapter;
	
	DivisionViewHolder(DivisionAdapter adapter)
	{
		this.adapter = adapter;
	}
}
