/*
 * Caches the six views of one ChallengeSong row for SongListAdapter: the cover and thumbnail
 * images, plus the title, badge, subtitle and detail text.
 */
package com.iflytek.ihou.live.control;

import android.widget.ImageView;
import android.widget.TextView;

class SongViewHolder {
	public ImageView coverImage; // 唱片
	public ImageView thumbImage; // 歌手头像
	public TextView titleText; // 歌手名字和当期主播昵名
	public TextView badge; // 显示当期和往期标签
	public TextView subtitleText; // 歌名
	public TextView detailText; // 资源方和魔音库正确性
	
	final SongListAdapter adapter;
	
	SongViewHolder(final SongListAdapter owner) {
		adapter = owner;
	}
}
