/*
 * Handles one page of top-level comments for the comment list. It parses the reply and takes the
 * title and mCount from the server total. New comments are merged into mCommentInfoList, skipping
 * ids already present, and the load-more footer text is rewritten with how many remain.
 * CommentLoadMoreListener reads the same mGetCoverCommentParser to decide whether another page is
 * needed.
 */
package com.iflytek.ihoupkclient;

import android.widget.TextView;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.comment.httpmanager.CommentEntity;
import com.iflytek.comment.httpmanager.CommentPageResponse;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;

import java.io.ByteArrayOutputStream;

/**
 * 评论列表－评论列表请求返回
 *
 */
class CommentCoverListCallback implements HttpRequestListener {
    final IhouCommentActivity activity;

    CommentCoverListCallback(IhouCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void startHttpRequest(BaseHttpRequest baseHttpRequest, String method) {
    }

    @Override
    public void completeRequest(BaseHttpRequest baseHttpRequest,
                                ByteArrayOutputStream byteArrayOutputStream) {
        activity.removeDialog(0);
        activity.mGetCoverCommentParser = new CommentPageResponse(byteArrayOutputStream);
        // A "false" result only shows a toast; processing continues with whatever getResult
        // returns.
        if ("false".equalsIgnoreCase(activity.mGetCoverCommentParser.isSuccess)) {
            ToastHelper.showTextToast(activity, "网络不给力，请重试");
        }
        activity.mGetCoverCommentListEntity = activity.mGetCoverCommentParser.getResult();
        activity.setTitleLabel("评论(" + activity.mGetCoverCommentListEntity.totalCount + ")");
        final int currentCount = activity.mGetCoverCommentListEntity.comments.size();
        // Each incoming comment is checked by a linear id scan, so an overlapping page adds no
        // duplicates; the work grows as incoming times existing entries.
        for(int i=0; i<currentCount; i++) {
            CommentEntity commentInfo = activity.mGetCoverCommentListEntity.comments.get(i);
            // The size is read again for each incoming comment, so a repeated id within the same
            // page is also skipped.
            final int count = activity.mCommentInfoList.size();
            int k = 0;
            for(; k<count; k++) {
                if(commentInfo.id.equals(((CommentEntity) activity.mCommentInfoList.get(k)).id)) {
                    break;
                }
            }
            // k reaches count only when the scan found no matching id.
            if(k == count) {
                activity.mCommentInfoList.add(commentInfo);
            }
        }
        // The server total replaces mCount, which overrides any local increments made by
        // AddCommentCallback.
        activity.mCount = activity.mGetCoverCommentListEntity.totalCount;


        final int serviceCount = activity.mGetCoverCommentListEntity.totalCount;
        // Example: a total of 25 with 20 loaded shows "当前还有5条评论"; with 25 loaded the text reads
        // "已无更多评论".
        if (serviceCount - activity.mCommentInfoList.size() == 0) {
            ((TextView) activity.mCommentFooterView.findViewById(R.id.loadMore_tv))
                    .setText("已无更多评论");
        } else {
            ((TextView) activity.mCommentFooterView.findViewById(R.id.loadMore_tv))
                    .setText("当前还有" + (serviceCount - activity.mCommentInfoList.size())
                            + "条评论");
        }


        // The list data changes even while the adapter is null; the refresh only happens once the
        // adapter exists.
        if(activity.mCommentAdapter != null) {
            activity.mCommentAdapter.notifyDataSetChanged();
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
