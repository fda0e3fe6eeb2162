/*
 * Name click handler that forwards its comment to the same onUserImageClick callback on the
 * adapter's selection listener. It ignores the click when no listener is set.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

import com.iflytek.comment.httpmanager.CommentEntity;

class CommentUserNameClickListener implements View.OnClickListener{

    final CommentAdapter adapter;
    final CommentEntity comment;


    CommentUserNameClickListener(CommentAdapter adapter, CommentEntity comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mOnCommentSelectListener != null) {
            adapter.mOnCommentSelectListener.onUserImageClick(comment);
        }
    }
}
