package com.iflytek.ihoupkclient.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one challenge-history row, including its delete button.
 */
class ChallengeHistoryViewHolder
{
	ImageView avatar;
	TextView nickname;	
	TextView scoreText;
	TextView resultText;
	TextView timeText;
	ImageButton deleteButton;
	
	final ChallengeHistoryAdapter adapter;
	
	ChallengeHistoryViewHolder(ChallengeHistoryAdapter adapter)
	{
		this.adapter = adapter;
	}
}
