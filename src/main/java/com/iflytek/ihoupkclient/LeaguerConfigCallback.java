/*
 * Receives the membership configuration for LeaguerActivity and parses it into an OperatorInfo. On
 * success it stores the result in the static LeaguerActivity.mLeaguerConfig. If the reward text is
 * non-empty, that text is then written into the privilege label through PrivilegeTextUpdater.
 * Cancel, completion and error each close the progress dialog. Failures show the server's
 * description or a network error toast.
 */
package com.iflytek.ihoupkclient;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.OperatorInfo;
import com.iflytek.http.request.json.ChinaOperatorsResponse;

import java.io.ByteArrayOutputStream;

class LeaguerConfigCallback implements HttpRequestListener{
	
	final LeaguerActivity mActivity;
	
	LeaguerConfigCallback(LeaguerActivity activity) {
		mActivity = activity;
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest arg0) {

		mActivity.closeProgressDialog();
	}

	@Override
	public void completeRequest(BaseHttpRequest request,
			ByteArrayOutputStream buffer) {
		
		Log.d("sstang", buffer.toString());	
		
		mActivity.closeProgressDialog();
		
		ChinaOperatorsResponse response = new ChinaOperatorsResponse(buffer.toString());
		OperatorInfo result = response.operatorInfo;
		if (result.mReturnCode.equalsIgnoreCase("0000")) {
			// Kept in a static field, so PrivilegeTextUpdater reads the reward from there rather
			// than from this callback.
			LeaguerActivity.mLeaguerConfig = result;
			// The text view is updated only when the privilege text is not empty.
			if(!TextUtils.isEmpty(LeaguerActivity.mLeaguerConfig.reward))
			{
				// The label is set through runOnUiThread so the view is only touched on the UI
				// thread.
				mActivity.runOnUiThread(new PrivilegeTextUpdater(this));
			}
			

		} else {
			ToastHelper.showTextToastOnUi(mActivity, result.mDescription);
		}

	}

	@Override
	public void requestError(BaseHttpRequest arg0, String arg1) {
		mActivity.closeProgressDialog();
		ToastHelper.showResourceToastOnUi(mActivity, R.string.network_error);
	}

	@Override
	public void startHttpRequest(BaseHttpRequest arg0, String arg1) {
	}


}
