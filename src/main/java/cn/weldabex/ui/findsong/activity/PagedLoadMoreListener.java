/*
 * Loads more of the user's songs when the list asks, either automatically or through a footer
 * click. It does so only while isLoadingMore is false.
 */
package cn.weldabex.ui.findsong.activity;

import cn.weldabex.ui.base.LoadMoreCallback;

class PagedLoadMoreListener implements LoadMoreCallback {

	final FindSongMainActivity activity;

	PagedLoadMoreListener(FindSongMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void autoLoadMore() {
		if (!activity.isLoadingMore) {
			// The flag is set before loadMoreMySongs, so repeated requests are ignored while it
			// stays true.
			activity.isLoadingMore = true;
			activity.mySongList.showFooterMessage(activity.getString(2131296307));
			activity.loadMoreMySongs();
		}
	}

	@Override
	public void onClickLoadMore() {
		if (!activity.isLoadingMore) {
			activity.isLoadingMore = true;
			activity.mySongList.showFooterMessage(activity.getString(2131296307));
			activity.loadMoreMySongs();
		}
	}
}
