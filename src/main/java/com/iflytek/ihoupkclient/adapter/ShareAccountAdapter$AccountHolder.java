package com.iflytek.ihoupkclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row views of one share account row.
 */
public class ShareAccountAdapter$AccountHolder
{
	public TextView mWeiboNameTv;
	public ImageView mWeiboIv;
	public TextView mAccountNameTv;
	final ShareAccountAdapter mAdapter;

	public ShareAccountAdapter$AccountHolder(ShareAccountAdapter adapter)
	{
		mAdapter = adapter;
	}
}
