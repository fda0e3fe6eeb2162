/*
 * Caches an avatar, four texts and an action button; only the PkHistoryAdapter reference is fixed
 * when it is created.
 */
package com.iflytek.ihoupkclient.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class PkHistoryViewHolder
{
	final PkHistoryAdapter adapter;
	
	PkHistoryViewHolder(PkHistoryAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	ImageView avatar;
	TextView nickname;
	TextView scoreText;
	TextView resultText;
	TextView timeText;
	Button actionButton;
}
