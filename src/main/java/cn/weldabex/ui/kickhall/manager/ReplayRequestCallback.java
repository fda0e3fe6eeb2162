/*
 * Passes the HTTP events of requestReplay back to ReplayRequest. A start is reported to the
 * listener, a completed body goes to handleReplayResponse, and an error is retried up to maxRetry
 * times before the listener is told.
 */
package cn.weldabex.ui.kickhall.manager;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class ReplayRequestCallback implements HttpRequestListener {

	final ReplayRequest owner;
	
	ReplayRequestCallback(ReplayRequest r){
		owner = r;
	}
	
	@Override
	public void cancelHttpRequest(BaseHttpRequest httpRequest) {
		// nop
	}
	
	@Override
	public void completeRequest(BaseHttpRequest httpRequest, ByteArrayOutputStream outputStream) {
		owner.handleReplayResponse(httpRequest, outputStream);
	}
	
	@Override
	public void requestError(BaseHttpRequest httpRequest, String errorMsg) {
		// With retryCount starting at 0 and maxRetry at 1, the first error increments the count to
		// 1 and restarts the stored PostRequest. The second error fails the check and is reported.
		// requestReplay does not reset the count.
		if(owner.retryCount<owner.maxRetry){
			owner.retryCount++;
			owner.request.startRequest();
			owner.request.setSaveToFile(true);
			MusicLog.printLog("xinsheng", "请求欣赏欣赏失败，重试："+owner.retryCount + " / "+owner.maxRetry);
		}else{
			MusicLog.printLog("xinsheng", "errorMsg>>>>"+errorMsg);
			MusicLog.MusicLogInstance().addLog("请求翻唱信息失败："+errorMsg+" 请求URL："+httpRequest.getUrlString());
			// Only the error that ends the retries reaches the listener; earlier errors are only
			// logged.
			owner.listener.onRequestCommonError(owner, errorMsg);
		}
	}
	
	@Override
	public void startHttpRequest(BaseHttpRequest httpRequest, String msg) {
		owner.listener.onRequestCommonStart(owner);
	}

};
