package com.iflytek.ihoupkclient.adapter;

/**
 * One share account entry; mAccounted selects the coloured icon and the orange name.
 */
public class ShareAccountAdapter$AccountItem
{
	final ShareAccountAdapter mAdapter;
	public String mWeiboName;
	public String mAccountName;
	public boolean mAccounted;

	public ShareAccountAdapter$AccountItem(ShareAccountAdapter adapter)
	{
		mAdapter = adapter;
	}

	public ShareAccountAdapter$AccountItem(ShareAccountAdapter adapter, String weibo_name, String account_name, boolean accounted)
	{
		mAdapter = adapter;
		mWeiboName = weibo_name;
		mAccountName = account_name;
		mAccounted = accounted;
	}
}
