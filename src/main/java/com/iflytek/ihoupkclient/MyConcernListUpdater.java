/*
 * UI-thread Runnable posted by FriendsRankingRequestCallback for concernType "2". When
 * mMyConcernFriends is null or empty it shows the shared no-data view. Otherwise it shows
 * mMyConcernLv with the footer set by isInRanking and attaches mMyConcernAdapter again.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

class MyConcernListUpdater implements Runnable {
	final FriendsRankingRequestCallback listener;

	MyConcernListUpdater(FriendsRankingRequestCallback listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.activity.mMyConcernFriends == null
				|| listener.activity.mMyConcernFriends.size() == 0) {
			// The text is set again because BothConcernListUpdater uses the same mEmptyView.
			listener.activity.mEmptyView
					.setText(listener.activity.getString(R.string.no_data));
			listener.activity.mEmptyView.setVisibility(View.VISIBLE);
			listener.activity.mMyConcernLv.setVisibility(View.GONE);
		} else {
			listener.activity.mEmptyView.setVisibility(View.GONE);
			listener.activity.mMyConcernLv.setVisibility(View.VISIBLE);
			// The bottomView footer is removed when isInRanking is true and added otherwise.
			if (listener.activity
					.isInRanking(listener.activity.mMyConcernFriends)) {
				listener.activity.mMyConcernLv
						.removeFooterView(listener.activity.bottomView);
			} else {
				listener.activity.mMyConcernLv
						.addFooterView(listener.activity.bottomView);
			}
			listener.activity.mMyConcernAdapter
					.setData(listener.activity.mMyConcernFriends);
			// setAdapter runs after the footer change and setData, so the ListView is rebuilt with
			// both.
			listener.activity.mMyConcernLv
					.setAdapter(listener.activity.mMyConcernAdapter);
		}
	}
}
