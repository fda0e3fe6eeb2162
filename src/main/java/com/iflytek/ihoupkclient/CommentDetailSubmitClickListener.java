/*
 * Submit button on the comment detail screen: the input text is copied into mContent, and
 * addComment runs only when that text is non-empty and differs from mTempInfo.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

import com.iflytek.challenge.control.ToastHelper;

/**
 * 评论详情-提交按钮
 *
 */
class CommentDetailSubmitClickListener implements View.OnClickListener {
    final IhouCommentDetailActivity activity;

    CommentDetailSubmitClickListener(IhouCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mContent = activity.mCommitEditText.getText().toString();
        // Text equal to mTempInfo counts as empty and gets the same toast with no request.
        if(activity.mContent == null || "".equals(activity.mContent)
                || activity.mContent.equals(activity.mTempInfo)) {
            ToastHelper.showTextToast(activity, "评论内容不能为空");
            return;
        }
        activity.addComment();
    }
}
