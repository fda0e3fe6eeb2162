/*
 * Handles the reply to a payment order request on LeaguerPayActivity, closing the progress dialog
 * first. On a success code it stores the returned url as the activity's mOrderNo. It then runs the
 * step for the pay type given at construction: the "2" branch calls telecomOrder with the url, and
 * the "3" branch calls unicomOrder with url, id and content. The "1" branch does nothing, and a
 * failure code shows the server's description.
 */
package com.iflytek.ihoupkclient;

import android.text.TextUtils;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.DetailResponse;
import com.iflytek.http.request.json.SmsResponse;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class OrderRequestCallback implements HttpRequestListener {

	final String mPayType;
	final LeaguerPayActivity mActivity;

	OrderRequestCallback(LeaguerPayActivity activity, String type) {
		mActivity = activity;
		mPayType = type;
	}

	/**
	 * 隐藏ProgressDialog
	 */
	@Override
	public void cancelHttpRequest(BaseHttpRequest arg0) {
		mActivity.closeProgressDialog();
	}

	@Override
	public void completeRequest(BaseHttpRequest request,
			ByteArrayOutputStream buffer) {
		mActivity.closeProgressDialog();

		MusicLog.printLog("sstang", buffer.toString());

		SmsResponse response = new SmsResponse(buffer.toString());
		DetailResponse result = response.smsInfo;
		if (result.mReturnCode.equalsIgnoreCase("0000")) {
			if (!TextUtils.isEmpty(result.url)) {
				// An empty url leaves the previously stored mOrderNo unchanged.
				mActivity.mOrderNo = result.url;
			}
			if (mPayType == "1") {

			} else if (mPayType == "2") {
				mActivity.telecomOrder(result.url);

			} else if (mPayType == "3") {
				mActivity.unicomOrder(result.url, result.id, result.content);

			}

		} else {
			ToastHelper.showTextToastOnUi(mActivity, result.mDescription);
		}

	}

	@Override
	public void requestError(BaseHttpRequest arg0, String arg1) {
		// A request error only closes the dialog, with no toast.
		mActivity.closeProgressDialog();
	}

	@Override
	public void startHttpRequest(BaseHttpRequest arg0, String arg1) {
	}

}
