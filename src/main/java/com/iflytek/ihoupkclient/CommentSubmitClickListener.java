/*
 * Submit on the comment list screen: empty text is rejected, then mUserHashId and mNickName are
 * filled from App.getUserInfo() and mReplayId is cleared to an empty string before addComment.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.ihou.app.App;

/**
 * 评论列表－评论提交事件
 *
 */
class CommentSubmitClickListener implements View.OnClickListener {
    final IhouCommentActivity activity;

    CommentSubmitClickListener(IhouCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mContent = activity.mCommitEditText.getText().toString();
        // Unlike the detail screen there is no mTempInfo check here.
        if(activity.mContent == null || "".equals(activity.mContent)) {
            ToastHelper.showTextToast(activity, "评论内容不能为空");
            return;
        }
        activity.mUserHashId = App.getUserInfo().userHashId;
        activity.mNickName = App.getUserInfo().nickName;
        activity.mReplayId = "";

        activity.addComment();
    }
}
