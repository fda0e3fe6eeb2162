/*
 * Reacts to taps in the comment detail list. It can fetch more replies for a comment, prepare the
 * input box for a reply to a comment or to a thread reply, or open a user's profile. The reply
 * target is kept in the activity's mCurCommentInfo, mThreadInfo and the two click flags. mTempInfo
 * holds the text of the cleared box, which lets CommentDetailSubmitClickListener reject unchanged
 * input.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;

import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.comment.httpmanager.CommentEntity;

/**
 * 评论详情-评论列表item点击事件
 *
 */
class CommentDetailSelectListener implements OnCommentRelatedSelectListener {
    final IhouCommentDetailActivity activity;

    CommentDetailSelectListener(IhouCommentDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The page count comes from the replies already loaded for commentInfo, which then becomes
     * the current comment.
     */
    @Override
    public void onGetCommentMoreReplay(CommentEntity commentInfo) {
        // Integer division: 12 replies loaded with mPageSize 10 gives page 2, and 20 loaded gives
        // page 3.
        activity.mPageCount =  commentInfo.replyList.size()/ activity.mPageSize+1;
        activity.mCurCommentInfo = commentInfo;
        boolean hasMore = false;
        // replyCount is a string; null or empty means no fetch, and non-numeric text makes
        // Integer.valueOf throw NumberFormatException.
        if(commentInfo.replyCount != null && !"".equals(commentInfo.replyCount)) {
            final int totalCount = Integer.valueOf(commentInfo.replyCount);
            if(totalCount - activity.mCurCommentInfo.replyList.size() != 0)
                hasMore = true;
        }
        // The page and the current comment are set either way, but the request is sent only when
        // the loaded count differs from the total.
        if(hasMore)
            activity.getCommentReplayList();
    }

    @Override
    public void onSelectCommentButton(CommentEntity entity) {
        // Exactly one of the two flags is set: this pair marks a reply to the comment itself.
        activity.mIsCommentClick = true;
        activity.mIsThreadClick = false;
        activity.showAndVisibleView();
        activity.mCurCommentInfo = entity;
        activity.mCommitEditText.setText("");
        activity.mCommitEditText.setHint("回复 @" + activity.mCurCommentInfo.nickName + " : ");
        // mTempInfo is taken after the box is cleared, so it holds the empty text, not the hint.
        activity.mTempInfo = activity.mCommitEditText.getText().toString();
    }

    @Override
    public void onSelectThread(CommentEntity fatherInfo,
                               CommentEntity entity) {
        activity.showAndVisibleView();
        activity.mIsCommentClick = false;
        activity.mIsThreadClick = true;
        // fatherInfo becomes the current comment, while entity is the reply being answered and its
        // nickname fills the hint.
        activity.mCurCommentInfo = fatherInfo;
        activity.mThreadInfo = entity;
        activity.mCommitEditText.setText("");
        activity.mCommitEditText.setHint("回复 @" + activity.mThreadInfo.nickName + " : ");
        activity.mTempInfo = activity.mCommitEditText.getText().toString();
    }

    @Override
    public void onUserImageClick(CommentEntity commentEntity) {
        // A null entity is ignored; otherwise the profile screen receives the user's hash id under
        // the extra key.
        if(commentEntity != null) {
            Intent userProfileIntent = new Intent(activity, UserProfileActivity.class);
            userProfileIntent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", commentEntity.userHashId);
            activity.startActivity(userProfileIntent);
        }
    }
}
