package com.iflytek.ihoupkclient.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's views, so findViewById runs only once per inflated view.
 */
public class RankListDetailAdapter$ViewHolder {
	final RankListDetailAdapter adapter;

	TextView mId;
	ImageView mUserTile;
	TextView mName;
	TextView mVictory;
	TextView mVictoryRatio;
	TextView mConcern;
	TextView mFuns;
	Button mConcernButton;
	ImageView mAppIcon;

	public RankListDetailAdapter$ViewHolder(RankListDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
