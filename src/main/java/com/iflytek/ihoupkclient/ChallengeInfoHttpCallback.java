/*
 * Callback for the request that fetches a PK record's cover resource for PkHistoryActivity. When
 * the label is "0000", it opens ListenMusicActivity with two extras: the activity's current
 * challenge info and the parsed resource entity. A different label or a request error shows an
 * error toast. Complete, error and cancel each remove dialog 0; start does nothing.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;
import android.content.Intent;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.ItemEntity;
import com.iflytek.http.request.xml.PkCoverResponseParser;
import com.iflytek.http.request.xml.TaggedEntity;

import java.io.ByteArrayOutputStream;

/**
 * <p>描述：PK记录请求回调</p>
 */
class ChallengeInfoHttpCallback implements HttpRequestListener {
	final PkHistoryActivity activity;

	ChallengeInfoHttpCallback(PkHistoryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void startHttpRequest(BaseHttpRequest request, String msg) {
	}

	@Override
	public void completeRequest(BaseHttpRequest request,
			ByteArrayOutputStream response) {
		activity.removeDialog(0);
		PkCoverResponseParser coverResParser = new PkCoverResponseParser(
				response);
		TaggedEntity taggedEntity = coverResParser.getResult();
		if (!"0000".equalsIgnoreCase(taggedEntity.label)) {
			ToastHelper.showResourceToast((Context) activity, R.string.pk_record_info_err);
			return;
		}
		ItemEntity resInfo = taggedEntity.entity;
		Intent intent = new Intent(activity, ListenMusicActivity.class);
		// The challenge info is read from the activity at completion time, so mCurChallengeInfo
		// must still hold the chosen record when the response arrives.
		intent.putExtra("com.iflytek.ihoupk.intent.extra.CHALLENGE_INFO", activity.mCurChallengeInfo);
		intent.putExtra("com.iflytek.ihoupk.intent.extra.CHALLENGE_RES_INFO", resInfo);
		activity.startActivity(intent);
	}

	@Override
	public void requestError(BaseHttpRequest request, String e) {
		activity.removeDialog(0);
		ToastHelper.showResourceToast((Context) activity, R.string.pk_record_info_err);
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {
		activity.removeDialog(0);
	}
}
