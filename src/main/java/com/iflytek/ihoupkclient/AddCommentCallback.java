/*
 * Handles the server reply to posting a comment from the comment list screen. It clears the
 * progress dialog and input box, parses the reply, and reports success or failure. On success it
 * raises the title count, and it appends any returned comment to mCommentInfoList, which the
 * adapter shows. All state lives in the activity's fields, which this callback only updates.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.comment.httpmanager.CommentDetailResponse;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;

import java.io.ByteArrayOutputStream;

/**
 * 新增评论请求返回
 *
 */
class AddCommentCallback implements HttpRequestListener {
    final IhouCommentActivity activity;

    AddCommentCallback(IhouCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void startHttpRequest(BaseHttpRequest baseHttpRequest, String method) {
    }

    @Override
    public void completeRequest(BaseHttpRequest baseHttpRequest,
                                ByteArrayOutputStream byteArrayOutputStream) {
        // Dialog id 0 is removed on both completion and error, but not on cancel.
        activity.removeDialog(0);
        activity.mCommitEditText.setText("");
        activity.mAddCommentParserXml = new CommentDetailResponse(false, byteArrayOutputStream);
        activity.mAddCommentEntity = activity.mAddCommentParserXml.getResult();
        // isSuccess is compared as text, ignoring case; any other value, null included, shows no
        // toast and leaves mCount and the title unchanged.
        if ("true".equalsIgnoreCase(activity.mAddCommentParserXml.isSuccess)) {
            ToastHelper.showTextToast(activity, "发表成功");
            // Counting locally keeps the title in step without a refetch, for example "评论(4)"
            // becomes "评论(5)".
            activity.mCount++;
            activity.setTitleLabel("评论(" + activity.mCount + ")");
        } else if ("false".equalsIgnoreCase(activity.mAddCommentParserXml.isSuccess)) {
            ToastHelper.showTextToast(activity, "发表失败，请重试");
        }
        // The returned comment is appended whenever the entity carries one, even after a "false"
        // result; the adapter refresh is skipped while mCommentAdapter is still null.
        if(activity.mAddCommentEntity.comment != null) {
            activity.mCommentInfoList.add(activity.mAddCommentEntity.comment);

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
