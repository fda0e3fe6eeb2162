/*
 * Click handler for a pair of comments. On click it passes the first and then the second comment
 * to the adapter's selection listener through onSelectThread, and does nothing when no listener is
 * set.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

import com.iflytek.comment.httpmanager.CommentEntity;

class CommentThreadClickListener  implements View.OnClickListener{

    final CommentAdapter adapter;
    final CommentEntity firstComment;
    final CommentEntity secondComment;

    CommentThreadClickListener(CommentAdapter adapter, CommentEntity firstComment, CommentEntity secondComment) {
        this.adapter = adapter;
        this.firstComment = firstComment;
        this.secondComment = secondComment;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mOnCommentSelectListener != null) {
            adapter.mOnCommentSelectListener.onSelectThread(firstComment,secondComment);
        }
    }
}
