/*
 * Widget cache that WopaiRankAdapter.getView fills from pk_schedule_list_item and keeps as the
 * row's tag.
 */
package com.iflytek.ihoupkclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WopaiRankViewHolder {	
	ImageView cover;
	TextView title;
	TextView nickname;
	TextView scoreText;
	TextView rankText;
	TextView workNumberText;
	final WopaiRankAdapter adapter;

	WopaiRankViewHolder(WopaiRankAdapter adapter) {
		this.adapter = adapter;
	}
}
