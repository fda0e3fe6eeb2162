/*
 * Handles the reply-list request for the comment detail screen. It parses the response and merges
 * replies not yet present, matched by id, into the current comment's reply list, then refreshes
 * the adapter. Errors only close dialog 0 and show a network toast.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.comment.httpmanager.CommentEntity;
import com.iflytek.comment.httpmanager.CommentListResponse;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;

import java.io.ByteArrayOutputStream;

class CommentReplayListListener implements HttpRequestListener {
   CommentReplayListListener(IhouCommentDetailActivity activity){
    this.activity = activity;
}
final IhouCommentDetailActivity activity;

@Override
public void cancelHttpRequest(BaseHttpRequest baseHttpRequest) {
}

@Override
public void completeRequest(BaseHttpRequest baseHttpRequest,
        ByteArrayOutputStream result) {
	activity.removeDialog(0);
	activity.mCommentReplayListParserXml = new CommentListResponse(result);
    // A "false" result shows a retry toast but does not stop the merge below, which still reads
    // getResult().
    if ("false".equalsIgnoreCase(activity.mCommentReplayListParserXml.isSuccess)) {
        ToastHelper.showTextToast((Context) activity, "网络不给力，请重试");
    }
    activity.mGetCommentReplayListEntity = activity.mCommentReplayListParserXml.getResult();
    if (activity.mCurCommentInfo != null) {

		int size = activity.mGetCommentReplayListEntity.comments.size();
		// Each fetched reply whose id is absent is appended. With existing ids a and b and fetched
		// b and c, only c is added, and existing order is kept.
		for (int i = 0; i < size; i++) {
			CommentEntity commentInfo = activity.mGetCommentReplayListEntity.comments.get(i);
			int sizeReplay = activity.mCurCommentInfo.replies.size();
			int j = 0;
			for (; j < sizeReplay; j++) {
				if (commentInfo.id
						.equals(activity.mCurCommentInfo.replies.get(j).id)) {
					break;
				}
			}
			// j reaches sizeReplay only when the inner loop found no reply with the same id.
			if (j == sizeReplay) {
				activity.mCurCommentInfo.replies.add(commentInfo);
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
    ToastHelper.showResourceToastOnUi(activity, R.string.ihou_network_error);
}

@Override
public void startHttpRequest(BaseHttpRequest baseHttpRequest, String errMsg) {
}
}
