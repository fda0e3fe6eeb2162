/*
 * Load-more footer click on the comment list: the number of loaded comments is compared with the
 * last server total, and the next page is requested unless they are equal.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

/**
 * 评论列表-显示更多点击事件
 *
 */
class CommentLoadMoreListener implements View.OnClickListener {
    final IhouCommentActivity activity;

    CommentLoadMoreListener(IhouCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final int currentListCount = activity.mCommentInfoList.size();
        boolean isQurey = false;
        // Before any page has been parsed the parser is null, so the request goes ahead.
        if(activity.mGetCoverCommentParser != null && activity.mGetCoverCommentParser.getResult() != null) {
            final int serviceCount = activity.mGetCoverCommentParser.getResult().totalCount;
            if(serviceCount - currentListCount == 0)
                isQurey = true;
        }
        if(!isQurey) {
            // Example: 20 loaded with page size 10 requests page 3.
            activity.mPageCount = currentListCount/ activity.mPageSize+1;
            activity.getCommentDisplayList();
        }
    }
}
