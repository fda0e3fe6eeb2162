/*
 * Starts loading more works when the list asks, either automatically or through a footer click. It
 * does so only while neither pendingReload nor pendingReturn is set.
 */
package cn.weldabex.ui.findsong.activity;

import cn.weldabex.ui.base.LoadMoreCallback;

class GuardedLoadMoreListener implements LoadMoreCallback {

	final FindSongMainActivity activity;

	GuardedLoadMoreListener(FindSongMainActivity activity) {
		this.activity = activity;
	}

	private void triggerLoadMore() {
		if (!activity.pendingReload && !activity.pendingReturn) {
			// The flag is set before loadMoreWorks, so further calls do nothing while it stays
			// true.
			activity.pendingReload = true;
			activity.workList.showFooterMessage(activity.getString(2131296307));
			activity.loadMoreWorks();
		}
	}

	@Override
	public void autoLoadMore() {
		triggerLoadMore();
	}

	@Override
	public void onClickLoadMore() {
		triggerLoadMore();
	}
}
