/*
 * Request listener for LeaguerPayActivity that only logs the raw response body on completion.
 * Cancellation, errors and start events are ignored, so the request's outcome never reaches the
 * screen.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class PayLogCallbackOne implements HttpRequestListener{
	
	final LeaguerPayActivity mActivity;
	
	PayLogCallbackOne(LeaguerPayActivity activity) {
		mActivity = activity;
	}
	

	@Override
	public void cancelHttpRequest(BaseHttpRequest arg0) {

	}

	@Override
	public void completeRequest(BaseHttpRequest arg0,
			ByteArrayOutputStream buffer) {
		// ByteArrayOutputStream.toString decodes the body with the platform default charset.
		MusicLog.printLog("sstang", buffer.toString());

	}

	@Override
	public void requestError(BaseHttpRequest arg0, String arg1) {

	}

	@Override
	public void startHttpRequest(BaseHttpRequest arg0, String arg1) {

	}

}
