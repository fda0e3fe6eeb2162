/*
 * Caches status, song and artist texts, an icon, a progress bar and separate play and download
 * layouts; only the SongResourceAdapter reference is fixed by the constructor.
 */
package com.iflytek.ihoupkclient.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SongResourceViewHolder
{
	TextView statusText;
	TextView songName;
	TextView artistName;
	ImageView icon;
	ProgressBar progressBar;
	RelativeLayout playLayout;
	RelativeLayout downloadLayout;
	
	final SongResourceAdapter adapter;
	
	SongResourceViewHolder(SongResourceAdapter adapter)
	{
		this.adapter = adapter;
	}
}
