/*
 * Handles the reply to a feedback submission: it parses the response, closes dialog 0 on the
 * activity and shows a toast. Return code "0000" clears the suggestion box and shows the success
 * text. Any other code shows the server's description, or the generic failure string when that
 * description is null. A transport error also shows the failure string and closes the dialog.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.NullRequestListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.http.request.xml.SuggestFeedBackResponseXml;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class FeedbackHttpCallback extends NullRequestListener{
	
	final FeedbackActivity activity;
	
	FeedbackHttpCallback(FeedbackActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream data) {
		SuggestFeedBackResponseXml rp = new SuggestFeedBackResponseXml(data);
		MusicLog.printLog("test", data.toString());
		ReturnStatus status = rp.getResponse();
		activity.removeDialog(0);
		if (status.mReturnCode.equals("0000")) {
			activity.mSuggestionEditText.setText("");
			ToastHelper.showResourceToastOnUi(activity, R.string.feedback_sucess);
		} else {

			if (status.mDescription != null) {
				ToastHelper.showTextToastOnUi(activity, status.mDescription);
			} else {
				ToastHelper.showResourceToastOnUi(activity, R.string.login_failed);
			}
		}
	}
	
	@Override
	public void requestError(BaseHttpRequest request, String info) {
		ToastHelper.showResourceToastOnUi(activity, R.string.login_failed);
		activity.removeDialog(0);
	}
}
