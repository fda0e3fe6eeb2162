/*
 * Stops LeaguerService when the request it listens to ends, whether with a reply or an error. The
 * reply body is never read, and a cancelled request leaves the service running.
 */
package com.iflytek.ihoupkclient;

import java.io.ByteArrayOutputStream;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;

class StopServiceCallback implements HttpRequestListener {

    final LeaguerService service;

    StopServiceCallback(LeaguerService leaguerService) {
        this.service = leaguerService;
    }

    @Override
    public void startHttpRequest(BaseHttpRequest arg0, String arg1) {
    }

    @Override
    public void requestError(BaseHttpRequest arg0, String arg1) {
        service.stopSelf();
    }

    @Override
    public void completeRequest(BaseHttpRequest arg0, ByteArrayOutputStream arg1) {
        service.stopSelf();
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest arg0) {
    }
}
