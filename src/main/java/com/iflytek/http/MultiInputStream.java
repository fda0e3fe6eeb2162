package com.iflytek.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Input stream over an HTTP GET. open() may be called again: with fragment download on, the new
 * connection asks for the rest of the body from the bytes already read (Range header).
 */
public class MultiInputStream extends InputStream {

	private final URL url;
	private HttpURLConnection connection;
	private InputStream input;
	/**
	 * On by default. When it is off, every open() starts again from byte 0.
	 */
	private boolean useFragmentDownload = true;
	/**
	 * Timeouts are in milliseconds and take effect at the next open().
	 */
	private int connTimeout = 15000;
	private int readTimeout = 15000;
	private long position;
	private long contentLength = -1;

	public MultiInputStream(URL url) {
		this.url = url;
	}

	public MultiInputStream(String url) throws MalformedURLException {
		this(new URL(url));
	}

	public void setUseFragmentDownload(boolean useFragmentDownload) {
		this.useFragmentDownload = useFragmentDownload;
	}

	public void setConnTimeout(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void open() throws IOException {
		// Closing first lets open() be called again without leaking the old connection.
		close();
		if (!useFragmentDownload) {
			position = 0;
		}
		connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(connTimeout);
		connection.setReadTimeout(readTimeout);
		if (position > 0) {
			// Resumes after the bytes already read: after 4000 bytes the header is bytes=4000-.
			connection.setRequestProperty("Range", "bytes=" + position + "-");
		}
		input = connection.getInputStream();
		// Anything but 206 means the whole body came back, so counting restarts at 0.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
			position = 0;
		}
		long length = connection.getContentLength();
		// Total length: resuming at 4000 with 6000 bytes left gives 10000.
		contentLength = length < 0 ? -1 : position + length;
	}

	public String getContentType() {
		return connection == null ? null : connection.getContentType();
	}

	/**
	 * Length of the whole body, or -1 when the server does not tell it.
	 */
	public long getContentLength() {
		return contentLength;
	}

	@Override
	public int read() throws IOException {
		int b = input.read();
		// End of stream (-1) is not counted.
		if (b >= 0) {
			position++;
		}
		return b;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		int n = input.read(buffer, offset, count);
		if (n > 0) {
			position += n;
		}
		return n;
	}

	@Override
	public void close() throws IOException {
		if (input != null) {
			input.close();
			input = null;
		}
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
