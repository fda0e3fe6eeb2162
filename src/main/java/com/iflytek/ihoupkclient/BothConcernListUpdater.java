/*
 * Runnable that FriendsRankingRequestCallback posts to the UI thread after a concernType "1"
 * request. It reads the activity's mBothConcernFriends and either shows the no-data view or shows
 * mBothConcernLv with its adapter refreshed.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

class BothConcernListUpdater implements Runnable {
	final FriendsRankingRequestCallback listener;

	BothConcernListUpdater(FriendsRankingRequestCallback listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Null and empty both count as no data; the text is set again each time because
		// MyConcernListUpdater uses the same mEmptyView.
		if (listener.activity.mBothConcernFriends == null
				|| listener.activity.mBothConcernFriends.size() == 0) {
			listener.activity.mEmptyView
					.setText(listener.activity.getString(R.string.no_data));
			listener.activity.mEmptyView.setVisibility(View.VISIBLE);
			listener.activity.mBothConcernLv.setVisibility(View.GONE);
		} else {
			listener.activity.mEmptyView.setVisibility(View.GONE);
			listener.activity.mBothConcernLv.setVisibility(View.VISIBLE);
			// The bottomView footer is removed when isInRanking is true for this list and added
			// otherwise, before the adapter is set again.
			if (listener.activity
					.isInRanking(listener.activity.mBothConcernFriends)) {
				listener.activity.mBothConcernLv
						.removeFooterView(listener.activity.bottomView);
			} else {
				listener.activity.mBothConcernLv
						.addFooterView(listener.activity.bottomView);
			}
			// setAdapter runs after setData so the ListView is rebuilt with the current footer.
			listener.activity.mBothConcernAdapter
					.setData(listener.activity.mBothConcernFriends);
			listener.activity.mBothConcernLv
					.setAdapter(listener.activity.mBothConcernAdapter);
		}
	}
}
