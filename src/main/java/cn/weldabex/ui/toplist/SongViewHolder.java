/*
 * Holds the four text views of one song row and is stored as that row's tag.
 */
package cn.weldabex.ui.toplist;

import android.widget.TextView;

class SongViewHolder {
	final TopSongAdapter adapter;
	TextView rank;
	TextView title;
	TextView detail;
	TextView subtitle;

	SongViewHolder(TopSongAdapter adapter) {
		this.adapter = adapter;
	}
}
