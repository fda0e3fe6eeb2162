/*
 * Click handler for a comment's more-replies control. It passes its stored comment to the
 * adapter's selection listener through onGetCommentMoreReplay, and does nothing while that
 * listener is null.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

import com.iflytek.comment.httpmanager.CommentEntity;

class CommentMoreReplyClickListener  implements View.OnClickListener{

    final CommentAdapter adapter;
    final CommentEntity comment;


    CommentMoreReplyClickListener(CommentAdapter adapter, CommentEntity comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mOnCommentSelectListener != null) {
            adapter.mOnCommentSelectListener.onGetCommentMoreReplay(comment);
        }
    }
}
