package com.iflytek.ihoupkclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one room row: an avatar, two side icons and four texts.
 */
class PkingRoomViewHolder
{
	ImageView avatar;
	ImageView leftIcon;
	ImageView rightIcon;
	
	TextView infoText;
	TextView nameText;
	TextView scoreText;
	TextView statusText;
	TextView timeText;

	final PkingRoomListAdapter adapter;
	
	PkingRoomViewHolder(PkingRoomListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
