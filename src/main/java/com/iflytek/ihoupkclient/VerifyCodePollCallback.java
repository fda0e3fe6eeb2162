/*
 * Polls for an order's verification code on LeaguerPayActivity. The activity's mIndex is a shared
 * retry counter, and mHandler schedules the next getVerifyCode call 6000 ms later. An empty
 * shareTitle or a request error each count as one try. After 10 retries the order is reported
 * failed through orderFailed. When a code arrives, it is shown through showVerifyDialog and
 * polling stops. Each path that ends polling resets mIndex to 0 and closes the progress dialog.
 */
package com.iflytek.ihoupkclient;

import android.text.TextUtils;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.ShareResponse;
import com.iflytek.http.request.json.OrderVerifyResponse;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class VerifyCodePollCallback implements HttpRequestListener{
	
	final String mOrderNo;
	final LeaguerPayActivity mActivity;
	
	VerifyCodePollCallback(LeaguerPayActivity activity, String mOrderNo) {
		mActivity = activity;
		this.mOrderNo = mOrderNo;
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest arg0) {
		// A cancelled request also resets the counter and reports the order as failed.
		mActivity.closeProgressDialog();
		mActivity.mIndex=0;
		mActivity.orderFailed(mOrderNo, ApiUrls.getProductConfirmInfoFailedUrl());
	}

	@Override
	public void completeRequest(BaseHttpRequest arg0,
			ByteArrayOutputStream buffer) {
		MusicLog.printLog("sstang", buffer.toString());
		
		OrderVerifyResponse response = new OrderVerifyResponse(buffer.toString());
		ShareResponse result = response.orderVerify;
		// Non-success codes end polling, clearing the dialog and counter.
		if (result.mReturnCode.equalsIgnoreCase("0000")) {
			// Example: from mIndex 0, retries are scheduled while mIndex is 0 through 9, giving 10
			// retries of about 60 seconds in all. The eleventh empty reply fails the order.
			if (TextUtils.isEmpty(result.shareTitle)) {
				//未获取到验证码且未超过约一分钟时继续轮询，否则提示用户并按订购失败处理
				if(mActivity.mIndex<10)
				{
					mActivity.mIndex++;
					mActivity.mHandler.postDelayed(new VerifyCodeRetryAfterPoll(this), 6000);
				}else {
					mActivity.mIndex= 0;
					mActivity.closeProgressDialog();
					ToastHelper.showResourceToastOnUi(mActivity, R.string.orderVerify_notice);
					mActivity.orderFailed(mOrderNo, ApiUrls.getProductConfirmInfoFailedUrl());
				}

			} else {
				//当开始获取到验证码之后中断循环再提示用户输入
				mActivity.showVerifyDialog(mOrderNo, result.shareTitle);
				mActivity.mIndex=0;
				mActivity.closeProgressDialog();
			}

		} else {
			mActivity.mIndex= 0;
			mActivity.closeProgressDialog();
		}

	}

	@Override
	public void requestError(BaseHttpRequest arg0, String arg1) {
		// Errors and empty replies share one counter, so any mix of them stops after 10 retries in
		// total.
		if(mActivity.mIndex<10)
		{	
		mActivity.mIndex++;
		mActivity.mHandler.postDelayed(new VerifyCodeRetryAfterError(this), 6000);
		}else {
			mActivity.mIndex= 0;
			mActivity.closeProgressDialog();
			mActivity.orderFailed(mOrderNo, ApiUrls.getProductConfirmInfoFailedUrl());
			ToastHelper.showResourceToastOnUi(mActivity, R.string.network_error);
		}		
	}

	@Override
	public void startHttpRequest(BaseHttpRequest arg0, String arg1) {

	}

}
