/*
 * Loads the next page of the hot-song list when the list asks for it, either by scrolling to its
 * end or by a click on the footer.
 */
package cn.weldabex.ui.kickhall.activity;

import cn.weldabex.ui.base.LoadMoreCallback;

class HotSongLoadMoreListener implements LoadMoreCallback {

    final KickFaceActivity activity;

     HotSongLoadMoreListener(KickFaceActivity kickFaceActivity) {
		this.activity = kickFaceActivity;
	}

	void loadHotSongPage() {
        // The call is skipped while a page is in flight or after the last page, so repeated
        // triggers send one request. No further page loads until the activity clears
        // isHotSongRefreshing.
        if (!activity.isHotSongRefreshing && !activity.isHotSongLoadFinish) {
            activity.isHotSongRefreshing = true;
            activity.mHotSongListView.setFooterText(activity.getString(2131296307), true);
            activity.requestHotKickList();
        }
    }

    public void autoLoadMore() {
        loadHotSongPage();
    }

    public void onClickLoadMore() {
        loadHotSongPage();
    }

}
