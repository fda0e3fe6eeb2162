/*
 * Passes HTTP events of a PropToolsRequest back to it. A finished body goes to handleResponse
 * together with the request, start and error events go straight to the owner's listener, and
 * cancellation is ignored.
 */
package com.iflytek.ihou.live.request;

import java.io.ByteArrayOutputStream;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;

class PropToolsCallback implements HttpRequestListener {

	final PropToolsRequest owner;

	PropToolsCallback(PropToolsRequest owner) {
		this.owner = owner;
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest httpRequest) {

	}

	@Override
	public void completeRequest(BaseHttpRequest httpRequest, ByteArrayOutputStream baos) {
		// There is no try/catch here, so a parse exception propagates to whatever invokes
		// completeRequest.
		owner.handleResponse(httpRequest, baos);
	}

	@Override
	public void requestError(BaseHttpRequest httpRequest, String errorMsg) {
		owner.listener.onRequestCommonError(owner, errorMsg);
	}

	@Override
	public void startHttpRequest(BaseHttpRequest httpRequest, String url) {
		owner.listener.onRequestCommonStart(owner);
	}
}
