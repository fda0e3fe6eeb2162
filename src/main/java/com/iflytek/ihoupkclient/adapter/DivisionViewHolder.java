package com.iflytek.ihoupkclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one division row: count, background bar, avatar, name and queue length.
 */
class DivisionViewHolder
{
	TextView countTxt;
	ImageView bgImg;
	ImageView userImg;
	TextView userName;
	TextView lineUp;
	
	final DivisionAdapter adapter;
	
	DivisionViewHolder(DivisionAdapter adapter)
	{
		this.adapter = adapter;
	}
}
