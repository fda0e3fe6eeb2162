/*
 * Builds signed POST requests from request XML. createSignedRequest serializes the XML with a
 * timestamp and nonce, and encrypts it to form a signature placed in the URL; the request body is
 * the encrypted stream. The listener variants attach a listener, and startRequest also launches
 * the request before returning it.
 */
package com.iflytek.http;

import android.util.Log;

import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.xml.BaseRequestXml;
import com.iflytek.ihou.app.App;
import com.iflytek.util.DesManager;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * 网络请请求类,创建一个HttpRequest请求对象
 */
public class RequestFactory {

	public static final PostRequest createRequest(BaseRequestXml baseRequestXml, String url) {
		return createSignedRequest(baseRequestXml, url, false, false);
	}

	// 创建带监听器的请求并立即开始
	public static final PostRequest createRequestWithListener(BaseRequestXml baseRequestXml, String url, boolean isGZIP,
			HttpRequestListener requestError) {
		// Sends with text/xml accepted, and starts the request at once.
		return startRequest(baseRequestXml, url, isGZIP, false,
				requestError);
	}
	
	/**
	 * 创建带签名url的请求
	 * @param baseRequestXml
	 * @param url
	 * @return
	 */
	public static final PostRequest createSignedRequest(BaseRequestXml baseRequestXml,String url, boolean isGZIP, boolean isRingToneText) {
		
		PostRequest vostRequest = null;
		long timestamp = System.currentTimeMillis();
		String blue = UUID.randomUUID().toString();
		// A UUID without its hyphens gives a 32-character hex nonce.
		String nonce = blue.replaceAll("-", "");
		// Adds the offset in App.mTimeDifference to the local clock; the same value goes into the
		// XML and into the URL.
		timestamp = timestamp + App.mTimeDifference;

		
		//签名body generate XML
		ByteArrayOutputStream bos = baseRequestXml.toXml(timestamp, nonce);
		Log.v("reqdebug", bos.toString());
				
		//Signature请求值编码
		String signature = DesManager.DesManagerApp().desEncrypt(bos.toByteArray());
		// url is a format string whose specifier receives the signature; timestamp and nonce are
		// appended with &, which assumes url already has a query part. The body then sent is the
		// encrypted stream DesManager holds after desEncrypt, not bos itself.
		String signedUrl = String.format(url, signature) 
			+ "&timestamp=" + timestamp
			+ "&nonce=" + nonce;
		
		//确定是否GZIP压缩
		vostRequest = new PostRequest(signedUrl,DesManager.DesManagerApp().getEncryptByteArrayOutputStream(),
				isGZIP, isRingToneText);
		
		return vostRequest;
	}

	/**
	 * 创建带签名url并设置监听器的请求
	 * @param baseRequestXml
	 * @param url
	 * @param requestListener
	 * @return
	 */
	public static final PostRequest createSignedRequestWithListener(BaseRequestXml baseRequestXml, String url, boolean isGZIP,
			boolean isRingToneText, HttpRequestListener requestListener) {
		PostRequest vostRequest = createSignedRequest(baseRequestXml, url, isGZIP, isRingToneText);
		vostRequest.setListener(requestListener);
		return vostRequest;
	}
	
	public static final void cancelRequest(PostRequest mRequest) {
		if (mRequest != null) {
			// A null request is ignored.
			mRequest.cancelRequest();
		}
	}

	// For invoking action with listener
	public static final PostRequest startRequest (final BaseRequestXml xml, String url,  boolean isGZIP,
			boolean isRingToneText, HttpRequestListener requestListener) {
		PostRequest vostRequest = RequestFactory.createSignedRequestWithListener(xml, url, isGZIP, isRingToneText, requestListener);
		
		vostRequest.setListener(requestListener);
		// Posts the start message and runs perform on a new thread.
		vostRequest.startRequest();
		return vostRequest;
	}
}
