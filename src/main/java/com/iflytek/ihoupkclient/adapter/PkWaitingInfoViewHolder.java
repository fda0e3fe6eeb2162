/*
 * Caches an avatar and four texts for a PkWaitingInfoAdapter, the only field the constructor sets.
 */
package com.iflytek.ihoupkclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PkWaitingInfoViewHolder
{
	final PkWaitingInfoAdapter adapter;
	
	PkWaitingInfoViewHolder(PkWaitingInfoAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	ImageView avatar;
	TextView nameText;
	TextView levelText;
	TextView scoreText;
	TextView statusText;
}
