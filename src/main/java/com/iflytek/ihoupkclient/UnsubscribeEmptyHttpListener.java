/*
 * HTTP listener whose four callbacks are all empty, for requests whose start, cancel, completion
 * and errors need no handling.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;

import java.io.ByteArrayOutputStream;

class UnsubscribeEmptyHttpListener implements HttpRequestListener {

    final UnsubscribeUtil util;

    UnsubscribeEmptyHttpListener(UnsubscribeUtil util) {
        this.util = util;
    }

    @Override
    public void startHttpRequest(BaseHttpRequest request, String key) {
    }
    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {
    }
    @Override
    public void completeRequest(BaseHttpRequest request,
            ByteArrayOutputStream body) {
    }

    @Override
    public void requestError(BaseHttpRequest request, String msg) {
    }
}
