/*
 * Loads the next page of the kick list when the list asks for it, either by scrolling to its end
 * or by a click on the footer.
 */
package cn.weldabex.ui.kickhall.activity;

import cn.weldabex.ui.base.LoadMoreCallback;

class KickLoadMoreListener implements LoadMoreCallback {

    final KickFaceActivity activity;

     KickLoadMoreListener(KickFaceActivity kickFaceActivity) {
		this.activity = kickFaceActivity;
	}

	void loadKickPage() {
        // The call is skipped while a page is in flight or after the last page, so repeated
        // triggers send one request. No further page loads until the activity clears
        // isKickRefreshing.
        if (!activity.isKickRefreshing && !activity.isKickLoadFinish) {
            activity.isKickRefreshing = true;
            activity.mKickListView.setFooterText(activity.getString(2131296307), true);
            activity.requestKickList();
        }
    }

    public void autoLoadMore() {
        loadKickPage();
    }

    public void onClickLoadMore() {
        loadKickPage();
    }

}
