/*
 * Handles the reply to the invite code request for InviteFriendsActivity. Cancel, completion and
 * error each close the activity's progress dialog. A success code stores the returned value
 * app-wide through App.setInviteCode. A cancel also shows a network error toast, and a request
 * error only closes the dialog.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.ResultTextResponse;
import com.iflytek.http.request.xml.ValueResponse;
import com.iflytek.ihou.app.App;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class InviteCodeCallback implements HttpRequestListener{
	
	final InviteFriendsActivity mActivity;
	
	InviteCodeCallback(InviteFriendsActivity activity) {
		mActivity = activity;
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest arg0) {
		mActivity.closeProgressDialog();
		ToastHelper.showResourceToast(mActivity, R.string.network_error);
	}

	@Override
	public void completeRequest(BaseHttpRequest request,
			ByteArrayOutputStream buffer) {
		MusicLog.printLog("sstang", buffer.toString());
		
		mActivity.closeProgressDialog();
		ResultTextResponse resultText = new ResultTextResponse(buffer.toString());
		ValueResponse statusReturn = resultText.textResult;
		 // "0000" is treated as success; any other code shows the server's mDescription as a toast
		 // instead of storing anything.
		 if (statusReturn.mReturnCode.equalsIgnoreCase("0000")) {
	         App.setInviteCode(statusReturn.value);
		 }else{
    		ToastHelper.showTextToastOnUi(mActivity, statusReturn.mDescription);
    	}
	}

	@Override
	public void requestError(BaseHttpRequest arg0, String arg1) {
		mActivity.closeProgressDialog();
	}

	@Override
	public void startHttpRequest(BaseHttpRequest arg0, String arg1) {
		
	}

}
