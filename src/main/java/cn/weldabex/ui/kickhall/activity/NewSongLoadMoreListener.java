/*
 * Loads the next page of the new-song list when the list asks for it, either by scrolling to its
 * end or by a click on the footer.
 */
package cn.weldabex.ui.kickhall.activity;

import cn.weldabex.ui.base.LoadMoreCallback;

class NewSongLoadMoreListener implements LoadMoreCallback {

    final KickFaceActivity activity;

     NewSongLoadMoreListener(KickFaceActivity kickFaceActivity) {
		this.activity = kickFaceActivity;
	}

	void loadNewSongPage() {
        // The call is skipped while a page is in flight or after the last page, so repeated
        // triggers send one request. No further page loads until the activity clears
        // isNewSongRefreshing.
        if (!activity.isNewSongRefreshing && !activity.isNewSongLoadFinish) {
            activity.isNewSongRefreshing = true;
            activity.mNewSongListView.setFooterText(activity.getString(2131296307), true);
            activity.requestPopularKickList();
        }
    }

    public void autoLoadMore() {
        loadNewSongPage();
    }

    public void onClickLoadMore() {
        loadNewSongPage();
    }

}
