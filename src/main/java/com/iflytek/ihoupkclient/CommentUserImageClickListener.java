/*
 * Avatar click handler that forwards its comment to onUserImageClick on the adapter's selection
 * listener. It ignores the click when no listener is set.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

import com.iflytek.comment.httpmanager.CommentEntity;

class CommentUserImageClickListener  implements View.OnClickListener{

    final CommentAdapter adapter;
    final CommentEntity comment;


    CommentUserImageClickListener(CommentAdapter adapter, CommentEntity comment) {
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
