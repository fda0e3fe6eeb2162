/*
 * Plain widget holder whose fields are package-visible and assigned after construction; only the
 * back-reference to the ChallengeHistoryAdapter is fixed when it is created.
 */
package com.iflytek.ihoupkclient.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one challenge-history row, including its play button.
 */
class ChallengeHistoryViewHolder
{
	ImageView headImg;
	TextView songName;	
	TextView scores;
	TextView time;
	ImageButton playBtn;
	TextView roomName;
	
	final ChallengeHistoryAdapter adapter;
	
	ChallengeHistoryViewHolder(ChallengeHistoryAdapter adapter)
	{
		this.adapter = adapter;
	}
}
