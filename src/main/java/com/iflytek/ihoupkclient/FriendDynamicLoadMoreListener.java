/*
 * Automatic and tapped load-more requests share one guard. A fetch starts only when none is
 * running and not all pages are loaded. isDataLoading is set before fetching, so repeat triggers
 * are ignored.
 */
package com.iflytek.ihoupkclient;

import cn.weldabex.ui.base.LoadMoreCallback;

class FriendDynamicLoadMoreListener implements LoadMoreCallback {

	final FriendDynamicDetailActivity activity;
	
	FriendDynamicLoadMoreListener(FriendDynamicDetailActivity activity){
		this.activity = activity;
	}
	
	private void loadMore(){
		if (!this.activity.isDataLoading && !this.activity.isDataLoaded) {
			
			this.activity.isDataLoading = true;
			
			this.activity.mFriendDynamicLv.showFooterMessage(activity.getString(R.string.hot_loading));
			this.activity.getMoreFriendDynamic();
		}
	}
	
	@Override
	public void autoLoadMore() {
		loadMore();
	}

	@Override
	public void onClickLoadMore() {
		loadMore();
	}

}
