/*
 * Holds the headView, name, keepScore and ranking widgets as public fields set after construction,
 * with the owning adapter fixed at creation.
 */
package com.iflytek.ihoupkclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FriendsWeekRankingViewHolder
{
	final FriendsWeekRankingAdapter adapter;
	
	FriendsWeekRankingViewHolder(FriendsWeekRankingAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	public ImageView headView;
	public TextView name;
	public TextView keepScore;
	public TextView ranking;

}
