/*
 * Reacts to taps in the top-level comment list. Extra replies are fetched in place, using the same
 * page arithmetic as loading more comments. Replying to a comment or to a thread reply opens
 * IhouCommentDetailActivity with request code 2. That screen gets the parent comment in a
 * one-element list, plus the click flags, app id, object and object name. Avatar taps open
 * UserProfileActivity.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.view.View;

import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.comment.httpmanager.CommentEntity;

import java.util.ArrayList;

/**
 * 评论列表item点击事件
 *
 */
class CommentListSelectListener implements OnCommentRelatedSelectListener {
    final IhouCommentActivity activity;

    CommentListSelectListener(IhouCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetCommentMoreReplay(final CommentEntity commentInfo) {
        // The current comment and mCommentId are set even when no fetch follows.
        activity.mCurCommentInfo = commentInfo;
        activity.mCommentId = activity.mCurCommentInfo.id;
        final int commentReplayListCount = commentInfo.replyList.size();
        boolean hasMore = false;
        if(commentInfo.replyCount != null && !"".equals(commentInfo.replyCount)) {
            final int totalCount = Integer.valueOf(commentInfo.replyCount);
            if(totalCount - commentReplayListCount != 0)
                hasMore = true;
        }
        if(hasMore) {
            // Unlike the detail screen, mPageCount changes only when more replies exist. For
            // example, 5 loaded with page size 10 gives page 1, so a partly filled page is asked
            // for again and CommentReplayListCallback drops the replies it already has.
            activity.mPageCount = commentReplayListCount/ activity.mPageSize+1;
            activity.getCommentReplayList();
        }

    }

    @Override
    public void onSelectCommentButton(CommentEntity entity) {
        activity.mIsCommentClick = true;
        activity.mIsThreadClick = false;
        // The commit layout is shown here before the detail screen is launched.
        activity.mCommitLayout.setVisibility(View.VISIBLE);
        activity.mCurCommentInfo = entity;
        Intent intent = new Intent(activity, IhouCommentDetailActivity.class);
        // The entity is wrapped in an ArrayList so it goes through putExtra's Serializable
        // overload.
        ArrayList<CommentEntity> list = new ArrayList<CommentEntity>();
        list.add(entity);
        intent.putExtra("comment", list);
        intent.putExtra("comment_click", activity.mIsCommentClick);
        intent.putExtra("thread_click", activity.mIsThreadClick);
        intent.putExtra("appid", activity.mAppid);
        intent.putExtra("object", activity.mObjectIdentity);
        intent.putExtra("objectname", activity.mObjectName);
        // The result from the detail screen comes back to this activity's onActivityResult under
        // request code 2.
        activity.startActivityForResult(intent, 2);
    }

    @Override
    public void onSelectThread(CommentEntity fatherInfo,
                               CommentEntity entity) {
        activity.mIsCommentClick = false;
        activity.mIsThreadClick = true;
        activity.mCurCommentInfo = fatherInfo;
        activity.mThreadInfo = entity;
        activity.mCommitLayout.setVisibility(View.VISIBLE);
        Intent intent = new Intent(activity, IhouCommentDetailActivity.class);
        ArrayList<CommentEntity> list = new ArrayList<CommentEntity>();
        list.add(fatherInfo);
        intent.putExtra("comment", list);
        // Only the thread path sends the "thread" extra, which is the reply being answered.
        intent.putExtra("thread", activity.mThreadInfo);
        intent.putExtra("comment_click", activity.mIsCommentClick);
        intent.putExtra("thread_click", activity.mIsThreadClick);
        intent.putExtra("appid", activity.mAppid);
        intent.putExtra("object", activity.mObjectIdentity);
        intent.putExtra("objectname", activity.mObjectName);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    public void onUserImageClick(CommentEntity commentEntity) {
        // A null entity is ignored.
        if(commentEntity != null) {
            Intent userProfileIntent = new Intent(activity, UserProfileActivity.class);
            userProfileIntent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", commentEntity.userHashId);
            activity.startActivity(userProfileIntent);
        }
    }
}
