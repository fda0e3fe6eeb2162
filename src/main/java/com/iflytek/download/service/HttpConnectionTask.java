/*
 * Base for HTTP downloads: connect opens an HttpURLConnection with 40-second timeouts and headers
 * asking for uncompressed, uncached data, and calls the subclass's onProgress just before
 * connecting.
 */
package com.iflytek.download.service;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class HttpConnectionTask {
	/**
	 * Static, so all instances share it and it holds the URL of the most recent connect call.
	 */
	protected static URL url;
	protected HttpURLConnection connection;

	/**
	 * Clears the field after disconnecting, so a second call does nothing.
	 */
	public void disconnect() {
		if (this.connection != null) {
			this.connection.disconnect();
			this.connection = null;
		}
	}

	public abstract void onProgress(long paramLong1, long paramLong2);

	/**
	 * 连接网络
	 * 
	 * @param urlString
	 * @param start
	 * @param end
	 * @throws IOException
	 */
	public void connect(String urlString, long start, long end)
			throws IOException {
		 URL requestUrl = new URL(urlString);
		 url = requestUrl;
		 connection = (HttpURLConnection) requestUrl.openConnection();
		 connection.setConnectTimeout(40000);
		 connection.setReadTimeout(40000);
		if (this.connection.getDoOutput())
			this.connection.setDoOutput(true);
		if (this.connection.getDoInput())
			this.connection.setDoInput(true);
		// "identity" asks the server to send the body uncompressed.
		this.connection.setRequestProperty("Accept-Encoding", "identity");
		this.connection.setRequestProperty("Connection", "Keep-Alive");
		this.connection
				.setRequestProperty("Pragma", "no-cache");
		this.connection
				.setRequestProperty("Cache-Control", "no-cache");
		this.connection
				.setRequestProperty("Content-Type", "text/xml");
		this.connection.setUseCaches(false);
		// onProgress runs only when both values are non-negative, and before connect, so it
		// receives start and end as passed in rather than bytes read.
		if ((start >= 0L)&&(end >= 0L)){
			onProgress(start, end);
		}
		this.connection.connect();
	}
}
