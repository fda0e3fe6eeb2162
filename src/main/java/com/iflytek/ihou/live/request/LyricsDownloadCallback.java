/*
 * Turns HTTP events from LyricsRequest.requestLyrics into calls on the owner's
 * CommonRequestListener. Start and error events are passed on unchanged, and a finished body goes
 * to handleResponse for parsing, decryption and the download decision.
 */
package com.iflytek.ihou.live.request;

import java.io.ByteArrayOutputStream;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.ihoupkclient.R;

class LyricsDownloadCallback implements HttpRequestListener {

    final LyricsRequest owner;

    LyricsDownloadCallback(LyricsRequest owner) {
        this.owner = owner;
    }

    /**
     * Does nothing, so the listener gets no event when the request is cancelled.
     */
    @Override
    public void cancelHttpRequest(BaseHttpRequest httpRequest) {

    }

    @Override
    public void completeRequest(BaseHttpRequest httpRequest, ByteArrayOutputStream baos) {
        try {
            owner.handleResponse(baos);
        } catch (Exception e) {
            e.printStackTrace();
            owner.listener.onRequestCommonError(owner, owner.context.getResources().getString(R.string.download_failed));
        }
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
