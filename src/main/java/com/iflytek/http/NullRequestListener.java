/*
 * Implements HttpRequestListener with empty methods, so a request can be given a listener that
 * ignores start, completion, cancellation and error events.
 */
package com.iflytek.http;

import java.io.ByteArrayOutputStream;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;

/**
 * HttpRequest的NullRequestListener
 * 
 */
public class NullRequestListener implements HttpRequestListener {

    @Override
    public void startHttpRequest(BaseHttpRequest request, String url) {
    }

    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream arrBaos) {

    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {
    }

    @Override
    public void requestError(BaseHttpRequest request, String msg) {
    }

}
