/*
 * Handles the response to a comment request made from MainActivityGroup and opens
 * IhouCommentDetailActivity for the returned parent comment. The app id, object id and object name
 * given at construction pass through unchanged as intent extras. Completion and error both remove
 * dialog 0 first, then show either a toast or the detail screen. The start and cancel callbacks do
 * nothing.
 */
package cn.weldabex.ui.main;

import android.content.Intent;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.comment.httpmanager.CommentEntity;
import com.iflytek.comment.httpmanager.CommentListResponse;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.ihoupkclient.IhouCommentDetailActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import com.iflytek.ihoupkclient.R;

class CommentDetailRequestCallback implements HttpRequestListener {
	final MainActivityGroup activity;
	final String appId;
	final String objectId;
	final String objectName;
	CommentDetailRequestCallback(MainActivityGroup group, String appid, String objectid, String objectname) {
		this.activity = group;
		this.appId = appid;
		this.objectId = objectid;
		this.objectName = objectname;
	}

	@Override
	public void startHttpRequest(BaseHttpRequest request, String requestLabel) {
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {
	}

	@Override
	public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream out) {
		activity.removeDialog(0);
		CommentListResponse response = new CommentListResponse(out);
		// Only an isSuccess of "false", in any letter case, counts as failure; any other value,
		// including null, goes on to the detail screen.
		if("false".equalsIgnoreCase(response.isSuccess)){
			ToastHelper.showTextToast(activity, "网络不给力，请重试");
		}
		else{
			Intent commentDetail = new Intent(activity, IhouCommentDetailActivity.class);
			ArrayList<CommentEntity> listComment = new ArrayList<CommentEntity>();
			CommentEntity entity = response.getResult().parent;
			if(entity!=null){
				entity.responseInfo = response.description;
			}
			// The parent is added even when it is null, so the list always holds exactly one
			// element.
			listComment.add(entity);
			commentDetail.putExtra("comment", listComment);
			commentDetail.putExtra("appid", appId);
			commentDetail.putExtra("object", objectId);
			commentDetail.putExtra("objectname", objectName);
			activity.startActivity(commentDetail);
		}
	}

	@Override
	public void requestError(BaseHttpRequest request, String requestName) {
		activity.removeDialog(0);
		ToastHelper.showResourceToast(activity, R.string.ihou_leader_board_req_err);
	}
};
