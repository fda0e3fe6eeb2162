/*
 * Sends user, prop, room and token values as an encrypted XML request to the URL from
 * ApiUrls.getUpCoverWithPropUrl, and reports the parsed reply to the CommonRequestListener.
 * sendRequest builds and posts the request, and PropToolsCallback hands the body back to
 * handleResponse. Each call replaces the stored request, and there is no cancel method.
 */
package com.iflytek.ihou.live.request;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.CommonRequest;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.entity.CommonResponseEntity;
import com.iflytek.http.request.xml.CoverPropRequest;
import com.iflytek.http.request.xml.CommentListParser;
import com.iflytek.ihou.app.App;
import com.iflytek.util.DesManager;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PropToolsRequest extends CommonRequest {

	public PropToolsRequest(CommonRequestListener listener,
	                        String userId,
	                        String propId,
	                        String roomId,String token) {
		super(listener);
		this.userId = userId;
		this.propId = propId;
		this.roomId = roomId;
		this.token = token;
	}

	private PostRequest httpRequest;
	private String userId;
	private String propId;
	private String roomId;
	private String token;

	/**
	 * Any non-empty return code, failure codes included, is reported as completed, so the listener
	 * must inspect result.mReturnCode itself. A null or empty code is reported as an error.
	 */
	final void handleResponse(BaseHttpRequest httpRequest, ByteArrayOutputStream baos) {
		CommentListParser parseXml = new CommentListParser(baos);
		MusicLog.printLog("tracelog", "UserEvaluateResponseXmlbaos>>>>" + baos.toString());
		CommonResponseEntity result = parseXml.getResult();
		if (StringUtil.isNullOrEmpty(result.mReturnCode)) {
			listener.onRequestCommonError(this, "请求网络不成功，请稍后再试。");
		} else {
			listener.onRequestCommonCompleted(this, result);
		}
	}

	/**
	 * Uses the same signing pattern as the lyrics requests: the XML carries a timestamp and a
	 * dashless UUID nonce, is DES-encrypted into the URL, and the timestamp and nonce are appended
	 * in clear.
	 */
	public void sendRequest(){
		CoverPropRequest request = new CoverPropRequest(userId,propId,roomId,token);

		long timestamp = App.getCurrentTimeMills();
		String nonce = java.util.UUID.randomUUID().toString();
		nonce = nonce.replaceAll("-", "");
		ByteArrayOutputStream xmlByte = request.toXml(timestamp, nonce);
		// Logs the plaintext XML before it is encrypted.
		MusicLog.printLog("tracelog", "PropToolsDingRequestXmlbaos>>>>" + xmlByte.toString());
		String xmlDes = DesManager.DesManagerApp().desEncrypt(xmlByte.toByteArray());
		try {
			xmlByte.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String request_url = ApiUrls.getUpCoverWithPropUrl(xmlDes) + "&timestamp=" + timestamp + "&nonce=" + nonce;
		httpRequest = new PostRequest(request_url,
				DesManager.DesManagerApp().getEncryptByteArrayOutputStream(),false);
		HttpRequestListener callback = new PropToolsCallback(this);
		httpRequest.setListener(callback);
		httpRequest.startRequest();
	}
}
