/*
 * Passes the HTTP events of requestReplayWithCallback on to the ReplayRequest's listener. A
 * completed body goes to handlePlainResponse, and a failure is reported at once, without retrying.
 */
package cn.weldabex.ui.kickhall.manager;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.util.MusicLog;

import java.io.ByteArrayOutputStream;

class ReplayInfoCallback implements HttpRequestListener {

	final ReplayRequest owner;
	
	ReplayInfoCallback(ReplayRequest r){
		owner = r;
	}
	
	@Override
	public void cancelHttpRequest(BaseHttpRequest httpRequest) {
		// nop
	}
	
	@Override
	public void completeRequest(BaseHttpRequest httpRequest, ByteArrayOutputStream outputStream) {
		owner.handlePlainResponse(httpRequest, outputStream);
	}
	
	@Override
	public void requestError(BaseHttpRequest httpRequest, String errorMsg) {
		// The failure is logged together with the request URL, and the HTTP layer's error text is
		// passed to the listener as it is.
		MusicLog.MusicLogInstance().addLog("请求翻唱信息失败："+errorMsg+" 请求URL："+httpRequest.getUrlString());
		owner.listener.onRequestCommonError(owner, errorMsg);
	}
	
	@Override
	public void startHttpRequest(BaseHttpRequest httpRequest, String msg) {
		owner.listener.onRequestCommonStart(owner);
	}

};
