/*
 * Caches one row's cover, title, detail text and select button, so SelectableSongAdapter.getView
 * skips repeated view lookups on recycled rows.
 */
package com.iflytek.ihou.live.control;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class SelectableSongViewHolder {
	ImageView coverImage; // 唱片
	TextView titleText;
	TextView detailText;
	Button selectButton; // 选择
	
	final SelectableSongAdapter adapter;
	
	SelectableSongViewHolder(final SelectableSongAdapter owner) {
		adapter = owner;
	}
	
}
