/*
 * Relays HTTP events from the session-opening POST to its OpenSessionRequest. Start and error go
 * straight to that request's listener, and a completed body is handed to onOpenSessionResponse for
 * parsing and navigation. Cancellation is ignored, so the listener hears nothing when the POST is
 * cancelled.
 */
package com.iflytek.ihou.live.request;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;

import java.io.ByteArrayOutputStream;

class OpenSessionCallback implements HttpRequestListener {
    final OpenSessionRequest openSessionRequest;
    OpenSessionCallback(OpenSessionRequest request) {
        this.openSessionRequest=request;
    }


    @Override
    public void startHttpRequest(BaseHttpRequest request, String msg) {
        openSessionRequest.listener.onRequestCommonStart(openSessionRequest);

    }

    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream baos) {
        openSessionRequest.onOpenSessionResponse( baos);

    }

    @Override
    public void requestError(BaseHttpRequest request, String error) {
        openSessionRequest.listener.onRequestCommonError(openSessionRequest, error);

    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {

    }
}
