/*
 * Serves local proxy requests by forwarding them to LocalProxyServer.baseUrl. The request URI is
 * appended to that base, a MultiInputStream is opened on the result, and for GET its body is
 * returned as the response entity. HEAD gets only an OK status with type audio/mpeg and makes no
 * upstream call. POST opens the upstream stream but sets no entity.
 */
package com.iflytek.http;

import com.iflytek.util.MusicLog;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

class ProxyRequestHandler implements HttpRequestHandler {

	private MultiInputStream stream;
	final LocalProxyServer server;

	public ProxyRequestHandler(LocalProxyServer server, String requestURI) {
		super();
		this.server = server;
		stream = null;
	}

	@Override
	public void handle(HttpRequest request, HttpResponse response,
			HttpContext context) throws HttpException, IOException {

		final String method = request.getRequestLine().getMethod()
				.toUpperCase(Locale.ENGLISH);
		MusicLog.printLog("METHOD", "METHOD: " + method + ", time = "
				+ System.currentTimeMillis());
		if (!method.equals("GET") && !method.equals("HEAD")
				&& !method.equals("POST")) {
			throw new MethodNotSupportedException(method
					+ " method not supported");
		}
		MusicLog.printLog("somusic", method);
		if (method.equals("HEAD")) {

			response.setStatusCode(HttpStatus.SC_OK);
			response.setHeader("Content-Type", "audio/mpeg");
		} else {
			String target = request.getRequestLine().getUri();
			StringBuffer buffer = new StringBuffer();
			if (LocalProxyServer.baseUrl.endsWith("/")) {
				LocalProxyServer.baseUrl = LocalProxyServer.baseUrl.substring(
						0, LocalProxyServer.baseUrl.length() - 1);
			}
			buffer.append(LocalProxyServer.baseUrl);
			buffer.append(target);
			URL url = new URL(buffer.toString());
			stream = new MultiInputStream(url);
			String type;

			// retry while the WAP gateway answers with its own WML page
			do {
				MusicLog.printLog("somusic", "connection open");
				stream.open();
				type = stream.getContentType();
				MusicLog.printLog("somusic", "connection getContent type:"
						+ type);
			} while (type != null && type.contains("text/vnd.wap.wml"));

			long size = stream.getContentLength();

			if (method.equals("GET")) {
				MusicLog.printLog("somusic", "connection getContent length:"
						+ size);
				// The entity streams straight from the upstream connection with the reported
				// length, so the body is not buffered in memory.
				InputStreamEntity entity = new InputStreamEntity(stream, size);
				response.setStatusCode(HttpStatus.SC_OK);

				// Any content type containing mp3 is sent as audio/mpeg; other types, including
				// null, pass through unchanged.
				if (type != null && type.indexOf("mp3") >= 0) {
					response.setHeader("Content-Type", "audio/mpeg");
				} else {
					response.setHeader("Content-Type", type);
				}
				
				response.setEntity(entity);
			}

			MusicLog.printLog("somusic", "hanler requset is over");
		}
		return;

	}
}
