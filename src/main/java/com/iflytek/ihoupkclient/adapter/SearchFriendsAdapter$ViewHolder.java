package com.iflytek.ihoupkclient.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row views of one search result so findViewById runs once per inflated row.
 */
public class SearchFriendsAdapter$ViewHolder
{
	TextView	mName;
	TextView	mVictory;
	TextView	mVictoryRatio;
	TextView	mConcern;
	TextView	mFuns;
	Button		mConcernButton;
	Button		mNoConcernButton;
	ImageView	mUserIcon;
	final SearchFriendsAdapter	mAdapter;

	public SearchFriendsAdapter$ViewHolder( SearchFriendsAdapter adapter )
	{
		mAdapter = adapter;
	}
}
