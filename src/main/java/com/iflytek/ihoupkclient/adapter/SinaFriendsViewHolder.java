/*
 * Holds a public avatar and nickname view; only the SinaFriendsAdapter reference is set on
 * construction.
 */
package com.iflytek.ihoupkclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SinaFriendsViewHolder
{
	
	final SinaFriendsAdapter adapter;	
	
	SinaFriendsViewHolder(SinaFriendsAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	public ImageView avatar;	
	public TextView nickname;
	
}
