/*
 * Handles a page of replies for the comment in mCurCommentInfo on the list screen. It parses the
 * reply, warns on "false", and appends each reply whose id is not yet in that comment's replyList,
 * then refreshes the adapter. Replies go to whichever comment is current when the response
 * arrives, not when the request was sent.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.comment.httpmanager.CommentEntity;
import com.iflytek.comment.httpmanager.CommentListResponse;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;

import java.io.ByteArrayOutputStream;

/**
 * 回复列表请求返回
 *
 */
class CommentReplayListCallback implements HttpRequestListener {
    final IhouCommentActivity activity;

    CommentReplayListCallback(IhouCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void startHttpRequest(BaseHttpRequest baseHttpRequest, String method) {
    }

    @Override
    public void completeRequest(BaseHttpRequest baseHttpRequest,
                                ByteArrayOutputStream byteArrayOutputStream) {
        activity.removeDialog(0);
        activity.mCommentReplayListParserXml = new CommentListResponse(byteArrayOutputStream);
        if ("false".equalsIgnoreCase(activity.mCommentReplayListParserXml.isSuccess)) {
            ToastHelper.showTextToast(activity,"网络不给力，请重试");
        }
        activity.mGetCommentReplayListEntity = activity.mCommentReplayListParserXml.getResult();
        // With no current comment the parsed result is stored, but nothing is merged or refreshed.
        if(activity.mCurCommentInfo != null) {
            final int currentCount = activity.mGetCommentReplayListEntity.comments.size();
            for(int i=0; i<currentCount; i++) {
                CommentEntity commentInfo = activity.mGetCommentReplayListEntity.comments.get(i);
                // The size is read again for each incoming reply, so replies added earlier from
                // the same page are also checked.
                final int count = activity.mCurCommentInfo.replyList.size();
                int k = 0;
                for(; k<count; k++) {
                    if(commentInfo.id.equals(activity.mCurCommentInfo.replyList.get(k).id)) {
                        break;
                    }
                }
                // k equals count only when no existing reply had this id.
                if(k == count) {
                    activity.mCurCommentInfo.replyList.add(commentInfo);
                }
            }
            if (activity.mCommentAdapter != null) {
                activity.mCommentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void requestError(BaseHttpRequest baseHttpRequest, String errMsg) {
        activity.removeDialog(0);
        ToastHelper.showResourceToast(activity, R.string.request_fail);
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest baseHttpRequest) {
    }
}
