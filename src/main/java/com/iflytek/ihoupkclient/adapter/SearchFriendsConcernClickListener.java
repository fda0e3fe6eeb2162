/*
 * Handles a tap on a friend's concern button. It does nothing for concernable entries and refuses
 * self-follows; otherwise it asks the adapter to start a concern request for that user and row.
 */
package com.iflytek.ihoupkclient.adapter;

import android.view.View;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.entity.FriendEntry;
import com.iflytek.ihou.app.App;

class SearchFriendsConcernClickListener implements View.OnClickListener
{
	final SearchFriendsAdapter adapter;	
	final FriendEntry friend;
	final int position;
	final SearchFriendsAdapter.ViewHolder holder;
	
	SearchFriendsConcernClickListener(SearchFriendsAdapter adapter, FriendEntry friend,SearchFriendsAdapter.ViewHolder viewHolder, int position)
	{
		this.adapter = adapter;	
		this.friend = friend;
		this.holder = viewHolder;
		this.position = position;
	}
	
	@Override
	public void onClick(View clickView)
	{			
		if (friend.concernable) 
		{
			return;
		}
		
		// When the logged-in user's hash id matches the friend's, both concern buttons are hidden,
		// mIsFirst is cleared, and a toast says one cannot follow oneself.
		if (App.getLoginUserHashId().equals(friend.userHashId)) {
			adapter.mIsFirst = false;
			holder.mConcernButton.setVisibility(View.GONE);
			holder.mNoConcernButton.setVisibility(View.GONE);
			
			ToastHelper.showTextToast(adapter.mContext, "自己不能关注自己哦");
		} else {
			adapter.startConcernRequest(friend.userHashId,position);
		}
		
	}
	
	
}
