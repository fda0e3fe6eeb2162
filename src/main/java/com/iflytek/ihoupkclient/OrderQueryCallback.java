/*
 * Handles the reply to an order query request for LeaguerPayActivity. On success it starts
 * LeaguerService with the "order_qurey" action and the order number as the "order_no" extra. On
 * failure it shows the server's description or a network error toast. It writes the activity's
 * mQureyIntent, mIsQuery and mIsNeedStopService fields before starting the service.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.StatusResponse;
import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class OrderQueryCallback implements HttpRequestListener {
	
	final String mOrderNo;
	final LeaguerPayActivity mActivity;

	OrderQueryCallback(LeaguerPayActivity activity, String mOrderNo) {
		mActivity = activity;
		this.mOrderNo = mOrderNo;
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest arg0) {
	
	}

	@Override
	public void completeRequest(BaseHttpRequest request,
			ByteArrayOutputStream buffer) {
		MusicLog.printLog("sstang", buffer.toString());
		StatusResponse response = new StatusResponse(buffer.toString());
		ReturnStatus statusReturn = response.status;
		if (statusReturn.mReturnCode.equalsIgnoreCase("0000")) {
			//开启service查询订单
			if (mActivity.mQureyIntent == null) {
				mActivity.mQureyIntent = new Intent(mActivity, LeaguerService.class);
			}
			mActivity.mQureyIntent.setAction("order_qurey");
			mActivity.mQureyIntent.putExtra("order_no", mOrderNo);
			mActivity.mIsQuery = true;
			mActivity.mIsNeedStopService = false;
			mActivity.startService(mActivity.mQureyIntent);
			
		} else {
			ToastHelper.showTextToastOnUi(mActivity, statusReturn.mDescription);
		}

	}

	@Override
	public void requestError(BaseHttpRequest arg0, String arg1) {
		ToastHelper.showResourceToastOnUi(mActivity, R.string.network_error);
	}

	@Override
	public void startHttpRequest(BaseHttpRequest arg0, String arg1) {

	}

}
