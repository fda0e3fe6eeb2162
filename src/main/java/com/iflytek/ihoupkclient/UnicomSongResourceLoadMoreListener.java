/*
 * Requests the next page of song resources for mProgramNo from both the automatic and the click
 * load-more callbacks, which run the same steps.
 */
package com.iflytek.ihoupkclient;

import cn.weldabex.ui.base.LoadMoreCallback;

class UnicomSongResourceLoadMoreListener implements LoadMoreCallback {

    final UnicomSongResourceActivity activity;

    UnicomSongResourceLoadMoreListener(UnicomSongResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void autoLoadMore() {
        // Nothing is requested after the last page or while a request is pending; both methods are
        // synchronized on this listener, so two callbacks cannot pass this check together.
        if (this.activity.mIsDataLoadOver || this.activity.mIsDataRequesting) {
            return;
        }
        // The index is raised before the request and sent as a string: if mIndex was 1, page "2"
        // is asked for. Nothing in this class clears mIsDataRequesting.
        this.activity.mIndex++;
        this.activity.mIsDataRequesting = true;
        this.activity.mSongResourceLv.showFooterMessage(this.activity
                .getString(R.string.hasci_listview_foot_loading));
        this.activity.requestSongResourceInfo(this.activity.mProgramNo,
                String.valueOf(this.activity.mIndex));
    }

    @Override
    public synchronized void onClickLoadMore() {
        if (this.activity.mIsDataLoadOver || this.activity.mIsDataRequesting) {
            return;
        }
        this.activity.mIsDataRequesting = true;
        this.activity.mIndex++;
        this.activity.mSongResourceLv.showFooterMessage(this.activity
                .getString(R.string.hasci_listview_foot_loading));
        this.activity.requestSongResourceInfo(this.activity.mProgramNo,
                String.valueOf(this.activity.mIndex));
    }

}
