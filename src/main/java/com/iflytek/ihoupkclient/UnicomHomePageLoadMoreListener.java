/*
 * Decides whether the Unicom home page list should fetch more rank items for whichever rank is
 * active: the total rank when mTotalRankState is true, the popularity rank otherwise. Both
 * callbacks apply the same stop rules and, if none applies, show the wait dialog and call
 * onClickMoreBtn. Both are synchronized on this listener, so their checks cannot interleave. Only
 * autoLoadMore uses mIsLoadMore, which makes it fire at most once until something resets that
 * flag.
 */
package com.iflytek.ihoupkclient;

import cn.weldabex.ui.base.LoadMoreCallback;

class UnicomHomePageLoadMoreListener implements LoadMoreCallback {

    final UnicomHomePageActivity activity;

    UnicomHomePageLoadMoreListener(UnicomHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void autoLoadMore() {
        // mIsLoadMore is set before the checks below, so it stays true even when a later check
        // returns early without a request.
        if (this.activity.mIsLoadMore == true) {
            return;
        } else {
            this.activity.mIsLoadMore = true;
        }

        if (this.activity.mTotalRankState) {
            if (this.activity.mTotalRankRequest != null) {
                // A logged-in user's rank is complete only when both the top section and the items
                // are loaded; a guest's needs only the items. Example: logged in, items loaded but
                // top not loaded, so loading goes on.
                if (this.activity.isLogin()) {
                    if (this.activity.mTotalRankRequest.isTopLoaded()) {
                        if (this.activity.mTotalRankRequest.isItemsLoaded()) {

                            return;

                        }
                    }
                } else {
                    if (this.activity.mTotalRankRequest.isItemsLoaded()) {

                        return;
                    }
                }

                // A request already in flight also stops a duplicate load.
                if (this.activity.mTotalRankRequest.isLoading()) {
                    return;
                }
            }
        } else {
            // When the active rank's request object is null, every check is skipped and loading
            // proceeds.
            if (this.activity.mPopularityRankRequest != null) {
                if (this.activity.isLogin()) {
                    if (this.activity.mPopularityRankRequest.isTopLoaded()) {
                        if (this.activity.mPopularityRankRequest.isItemsLoaded()) {

                            return;

                        }
                    }
                } else {
                    if (this.activity.mPopularityRankRequest.isItemsLoaded()) {

                        return;
                    }
                }

                if (this.activity.mPopularityRankRequest.isLoading()) {
                    return;
                }
            }
        }
        // Reached only when no stop rule applied; the wait dialog is shown before onClickMoreBtn
        // starts the load.
        this.activity.showWaitDlg();
        this.activity.onClickMoreBtn();
    }

    @Override
    public synchronized void onClickLoadMore() {
        // Unlike autoLoadMore, the click path neither checks nor sets mIsLoadMore, so a tap can
        // load more even after an automatic load has set the flag.
        if (this.activity.mTotalRankState) {
            if (this.activity.mTotalRankRequest != null) {
                if (this.activity.isLogin()) {
                    if (this.activity.mTotalRankRequest.isTopLoaded()) {
                        if (this.activity.mTotalRankRequest.isItemsLoaded()) {

                            return;

                        }
                    }
                } else {
                    if (this.activity.mTotalRankRequest.isItemsLoaded()) {

                        return;
                    }
                }
                if (this.activity.mTotalRankRequest.isLoading()) {
                    return;
                }
            }
        } else {
            if (this.activity.mPopularityRankRequest != null) {
                if (this.activity.isLogin()) {
                    if (this.activity.mPopularityRankRequest.isTopLoaded()) {
                        if (this.activity.mPopularityRankRequest.isItemsLoaded()) {

                            return;

                        }
                    }
                } else {
                    if (this.activity.mPopularityRankRequest.isItemsLoaded()) {

                        return;
                    }
                }

                if (this.activity.mPopularityRankRequest.isLoading()) {
                    return;
                }
            }
        }
        this.activity.showWaitDlg();
        this.activity.onClickMoreBtn();

    }
}
