/*
 * Stops the owning LeaguerService once its request completes or fails, ignoring the response body.
 * A cancelled request does not stop the service.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;

import java.io.ByteArrayOutputStream;

class ServiceStopCallback implements HttpRequestListener{
	
	final LeaguerService mService;
	
	ServiceStopCallback(LeaguerService service) {
		mService = service;
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest arg0) {

	}

	@Override
	public void completeRequest(BaseHttpRequest arg0,
			ByteArrayOutputStream arg1) {
		// The response content is not read; reaching completion is enough to stop.
		mService.stopSelf();

	}

	@Override
	public void requestError(BaseHttpRequest arg0, String arg1) {
		mService.stopSelf();
	}

	@Override
	public void startHttpRequest(BaseHttpRequest arg0, String arg1) {

	}

}
