/*
 * Gives the adapter the activity's accumulated friend activity list and redraws it. The HTTP
 * callback posts it to the UI thread.
 */
package com.iflytek.ihoupkclient;

class FriendDynamicRefreshRunnable implements Runnable {

	final FriendDynamicHttpCallback callback;
	
	FriendDynamicRefreshRunnable(FriendDynamicHttpCallback cb){
		this.callback = cb;
	}
	
	@Override
	public void run() {
		this.callback.activity.mAdapter.setData(
				this.callback.activity.mFriendDynamicList
				);
		this.callback.activity.mAdapter.notifyDataSetChanged();
	}

}
