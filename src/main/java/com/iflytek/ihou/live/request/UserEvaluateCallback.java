/*
 * Relays HTTP events of a UserEvaluateRequest. Start and error go straight to its listener, a
 * completed body goes to onUserEvaluateResponse, and cancellation is ignored.
 */
package com.iflytek.ihou.live.request;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;

import java.io.ByteArrayOutputStream;

class UserEvaluateCallback implements HttpRequestListener {
    final UserEvaluateRequest evaluateRequest;
    UserEvaluateCallback(UserEvaluateRequest request) {
        this.evaluateRequest=request;
    }


    @Override
    public void startHttpRequest(BaseHttpRequest request, String msg) {
        evaluateRequest.listener.onRequestCommonStart(evaluateRequest);

    }

    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream baos) {
        evaluateRequest.onUserEvaluateResponse( request,baos);

    }

    /**
     * Errors are passed on at once; unlike ReplayRequestCallback, no retry is attempted.
     */
    @Override
    public void requestError(BaseHttpRequest request, String error) {
        evaluateRequest.listener.onRequestCommonError(evaluateRequest, error);

    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {

    }
}
