/*
 * Handles the reply-posting request of the comment detail screen. On completion it closes dialog
 * 0, clears the input box and parses the response. On success it bumps the counters and appends
 * the new reply to the current comment before refreshing the adapter. The error and cancel paths
 * restore the view through showAndVisibleView.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.comment.httpmanager.CommentDetailResponse;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;

import java.io.ByteArrayOutputStream;

class AddCommentListener implements HttpRequestListener {
   
    AddCommentListener(IhouCommentDetailActivity activity){
        this.activity= activity;
    }
 final IhouCommentDetailActivity activity;

@Override
public void cancelHttpRequest(BaseHttpRequest baseHttpRequest) {
   activity.showAndVisibleView();
}

@Override
public void completeRequest(BaseHttpRequest baseHttpRequest,
        ByteArrayOutputStream result) {
	activity.removeDialog(0);

	activity.mCommitEditText.setText("");		
    activity.mAddCommentParserXml = new CommentDetailResponse(true, result);
    activity.mAddCommentEntity = activity.mAddCommentParserXml.getResult();
    // isSuccess is compared case-insensitively; a value that is neither "true" nor "false" skips
    // both toasts and counters but still falls through to appending the reply.
    if ("true".equalsIgnoreCase(activity.mAddCommentParserXml.isSuccess)) {
         
        ToastHelper.showTextToast((Context) activity, "发表成功");

        activity.mAddCounter++;

        // 评论成功，更新原始评论中的回复数
        try {
            // replyCount is held as a string, so "4" becomes "5"; a non-numeric value is caught,
            // and the reply is still added below.
            Integer replyCount = Integer.valueOf(activity.mCurCommentInfo.replyCount);
            replyCount++;
            activity.mCurCommentInfo.replyCount = String.valueOf(replyCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    } else if ("false".equalsIgnoreCase(activity.mAddCommentParserXml.isSuccess)) {
        // 评论失败
        ToastHelper.showTextToast((Context) activity, "发表失败，请重试");
        return;
    }
         // 显示新评论
	activity.mCurCommentInfo.replies.add(activity.mAddCommentEntity.comment);
    if (activity.mCommentAdapter != null) {
        activity.mCommentAdapter.notifyDataSetChanged();
    }
    activity.showAndVisibleView();
}

@Override
public void requestError(BaseHttpRequest baseHttpRequest, String errMsg) {
   activity.removeDialog(0);
   ToastHelper.showResourceToastOnUi(activity, R.string.ihou_network_error);
   activity.showAndVisibleView();
}

@Override
public void startHttpRequest(BaseHttpRequest baseHttpRequest, String errMsg) {
}
}
