/*
 * Routes HTTP events of a ReplayRequest: start goes to its listener and completion to
 * onReplayResponse. Errors restart the same PostRequest while retryCount is below maxRetryCount,
 * then go to the listener with the error text. Cancellation is ignored.
 */
package com.iflytek.ihou.live.request;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class ReplayRequestCallback implements HttpRequestListener
{
    final ReplayRequest replayRequest;
    ReplayRequestCallback(ReplayRequest request) {
        this.replayRequest=request;
    }


    @Override
    public void startHttpRequest(BaseHttpRequest request, String msg) {

        replayRequest.listener.onRequestCommonStart(replayRequest);

    }

    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream baos) {
        replayRequest.onReplayResponse(request, baos);

    }

    @Override
    public void requestError(BaseHttpRequest request, String error) {
        // With the defaults of 0 and 1, exactly one retry is made. The retry reuses
        // replayRequest.httpRequest, so it relies on that field still being set. On the final
        // error, the message and URL are logged before the listener is told.
        if(replayRequest.retryCount < replayRequest.maxRetryCount){//重试
            replayRequest.retryCount++;
            replayRequest.httpRequest.startRequest();
            replayRequest.httpRequest.setSaveToFile(true);
            MusicLog.printLog("xinsheng","请求欣赏欣赏失败，重试：" + replayRequest.retryCount+" / "+replayRequest.maxRetryCount );
        }else{
            MusicLog.printLog("xinsheng","errorMsg>>>>" + error);
            MusicLog.MusicLogInstance().addLog("请求翻唱信息失败："+ error + " 请求URL："+request.getUrlString());
            replayRequest.listener.onRequestCommonError(replayRequest, error);
        }


    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {

    }
}
