/*
 * Handles list pages for FunsListActivity. Request type 0 replaces the held result and resets the
 * page index to 1. Any other type appends items and increments the index. Either way, the adapter
 * then gets the converted full list and checkMoreButtonNeedVisible runs. A value other than
 * "0000", null included, shows the failure toast and changes nothing.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.NullRequestListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.xml.ProgramUserListParser;
import com.iflytek.http.request.xml.ResultHolder;

import java.io.ByteArrayOutputStream;

class FunsListRequestCallback extends NullRequestListener {
	final FunsListActivity activity;
	private int requestType;

	FunsListRequestCallback(FunsListActivity activity, int requestType) {
		this.activity = activity;
		this.requestType = requestType;
	}

	@Override
	public void completeRequest(BaseHttpRequest baseHttpRequest,
			ByteArrayOutputStream byteArrayOutputStream) {
		activity.removeDialog(0);
		ProgramUserListParser parser = new ProgramUserListParser(
				byteArrayOutputStream);
		ResultHolder entity = parser.getResult();

		if (!"0000".equalsIgnoreCase(entity.value)) {
			ToastHelper.showResourceToast(activity, R.string.request_fail);
			return;
		}
		switch (requestType) {
		case 0:
			activity.mHomePageTabItemEntity = entity;
			activity.mCurrentPageIndex = 1;
			break;
		default:
			// A type-0 page must have set mHomePageTabItemEntity before any other type arrives,
			// since this path appends to its items.
			activity.mHomePageTabItemEntity.items.addAll(entity.items);
			// Example: the index is 1 after the first page and 3 after two more pages.
			activity.mCurrentPageIndex++;
			break;
		}
		activity.mFunsListAdapter.setData(activity
				.ProgramUserInfoToLivePKUserInfo(activity.mHomePageTabItemEntity.items));
		activity.checkMoreButtonNeedVisible();
	}

	@Override
	public void requestError(BaseHttpRequest baseHttpRequest, String errMsg) {
		activity.removeDialog(0);
		ToastHelper.showResourceToast(activity, R.string.request_fail);
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest baseHttpRequest) {
		// A cancel also removes dialog 0, so the dialog is closed on every outcome.
		activity.removeDialog(0);
	}
}
