package com.iflytek.ihoupkclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one room row: an hpProgressImage, two side icons and four texts.
 */
class PkingRoomViewHolder
{
	ImageView hpProgressImage;
	ImageView selfIconImage;
	ImageView audienceIconImage;
	
	TextView songNameText;
	TextView selfSingerNameText;
	TextView audienceSingerNameText;
	TextView listenerNameText;
	TextView hpNumText;

	final PkingRoomListAdapter adapter;
	
	PkingRoomViewHolder(PkingRoomListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
