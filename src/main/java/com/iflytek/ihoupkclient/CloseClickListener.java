/*
 * Back button on the comment detail screen: a click finishes IhouCommentDetailActivity.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

/**
 * 评论详情-返回按钮
 *
 */
class CloseClickListener implements View.OnClickListener {
    final IhouCommentDetailActivity activity;

    CloseClickListener(IhouCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
