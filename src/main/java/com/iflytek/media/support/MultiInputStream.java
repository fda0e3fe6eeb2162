/*
 * Opens an HTTP connection with the caller's headers and an optional Range header, then serves the
 * body through read calls. Reads return -1 when nothing was opened or the server answered with an
 * error status. open must run before reading, and the header, code, URL and type getters return
 * defaults until then. contentLength is worked out during open from Content-Length or
 * Content-Range, and close disconnects so that open can be called again.
 */
package com.iflytek.media.support;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP GET input stream starting at a byte position (Range request). open(length) asks for length
 * bytes from the position; getContentLength is the whole body's length. Opening is retried up to
 * the retry count; the url after redirects is getRealUrl.
 */
public class MultiInputStream extends InputStream {
	private final URL url;
	private final long position;
	private final Map headers;
	private HttpURLConnection connection;
	private InputStream input;
	private boolean useFragmentDownload = true;
	/**
	 * A value of zero or less still allows one attempt.
	 */
	private int retryCount = 1;
	private int connTimeout = 15000;
	private int readTimeout = 15000;
	private long contentLength = -1;

	public MultiInputStream(URL url, long position, Map headers) {
		this.url = url;
		this.position = position;
		this.headers = headers;
	}

	public void setUseFragmentDownload(boolean useFragmentDownload) {
		this.useFragmentDownload = useFragmentDownload;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setConnTimeout(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void open() throws IOException {
		open(-1);
	}

	public void open(long length) throws IOException {
		IOException error = null;
		// Each failed attempt keeps its IOException, and a successful attempt returns at once.
		for (int i = 0; i < Math.max(1, retryCount); i++) {
			try {
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(connTimeout);
				connection.setReadTimeout(readTimeout);
				if (headers != null) {
					for (Object o : headers.entrySet()) {
						Map.Entry entry = (Map.Entry) o;
						if (entry.getKey() != null && entry.getValue() != null) {
							connection.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
						}
					}
				}
				// With position 0 no Range header is sent and length is ignored. For example,
				// position 1000 with length 500 and fragment download on gives "bytes=1000-1499",
				// while length -1 or fragment download off gives the open-ended "bytes=1000-".
				if (position > 0) {
					connection.setRequestProperty("Range", "bytes=" + position + "-"
							+ (length > 0 && useFragmentDownload ? String.valueOf(position + length - 1) : ""));
				}
				int code = connection.getResponseCode();
				long len = connection.getContentLength();
				// A 206 reply's Content-Length counts only the remaining bytes, so the position is
				// added back: position 1000 with Content-Length 7000 gives 8000. A negative length
				// stays -1.
				contentLength = len < 0 ? -1 : (code == HttpURLConnection.HTTP_PARTIAL ? position + len : len);
				// For a bounded request, the 206 length covers only the fragment, so the total
				// after the slash in Content-Range replaces it: "bytes 1000-1499/8000" gives 8000.
				// A "*" total keeps the earlier value, and a non-numeric total throws
				// NumberFormatException, which is not retried.
				if (code == HttpURLConnection.HTTP_PARTIAL && length > 0) {
					String range = connection.getHeaderField("Content-Range");
					int slash = range == null ? -1 : range.lastIndexOf('/');
					if (slash > 0 && !range.endsWith("*")) {
						contentLength = Long.parseLong(range.substring(slash + 1).trim());
					}
				}
				// Error statuses leave input null, so reads report end of stream and the status
				// shows only through getResponseCode.
				input = code < 400 ? connection.getInputStream() : null;
				return;
			} catch (IOException e) {
				error = e;
			}
		}
		// Reached only when every attempt threw; the last exception is rethrown.
		throw error;
	}

	public Map getHeads() {
		return connection == null ? null : connection.getHeaderFields();
	}

	public int getResponseCode() throws IOException {
		return connection == null ? -1 : connection.getResponseCode();
	}

	public String getRealUrl() {
		return connection == null ? url.toString() : connection.getURL().toString();
	}

	public String getContentType() {
		return connection == null ? null : connection.getContentType();
	}

	public long getContentLength() {
		return contentLength;
	}

	@Override
	public int read() throws IOException {
		return input == null ? -1 : input.read();
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		return input == null ? -1 : input.read(buffer, offset, count);
	}

	@Override
	public void close() throws IOException {
		if (input != null) {
			// Both fields are cleared so that a second close does nothing.
			input.close();
			input = null;
		}
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
