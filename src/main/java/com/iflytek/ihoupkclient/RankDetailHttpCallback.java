/*
 * Callback for a rank entry's detail request from RankListActivity, bound to the PlaylistInfo item
 * that was clicked. Complete, error and cancel each remove dialog 0. With return code "0000", the
 * parsed viewer-rank result and the stored item go to gotoRankListDetailActivity; any other code
 * or an error shows an error toast.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.entity.PlaylistInfo;
import com.iflytek.http.request.xml.ViewerRankParser;
import com.iflytek.http.request.xml.ViewerRankResult;
import com.iflytek.http.NullRequestListener;

import java.io.ByteArrayOutputStream;

/**
 * <p>描述：详情HTTP回调监听</p>
 */
class RankDetailHttpCallback extends NullRequestListener {
	final RankListActivity activity;
	/**
	 * Held from the click so the detail screen receives the item that started the request.
	 */
	private PlaylistInfo rankItem;

	RankDetailHttpCallback(RankListActivity activity, PlaylistInfo rankItem) {
		super();
		this.activity = activity;
		this.rankItem = rankItem;
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {
		activity.removeDialog(0);
	}

	@Override
	public void completeRequest(BaseHttpRequest request,
			ByteArrayOutputStream response) {
		activity.removeDialog(0);
		ViewerRankParser parser = new ViewerRankParser(response);
		ViewerRankResult resultInfo = parser.getResult();
		if (!"0000".equalsIgnoreCase(resultInfo.returnCode)) {
			ToastHelper.showResourceToast((Context) activity, R.string.pk_record_info_err);
			return;
		}
		activity.gotoRankListDetailActivity(rankItem, resultInfo);
	}

	@Override
	public void requestError(BaseHttpRequest request, String msg) {
		activity.removeDialog(0);
		ToastHelper.showResourceToast((Context) activity, R.string.pk_record_info_err);
	}
}
