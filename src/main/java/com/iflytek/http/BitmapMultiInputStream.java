/*
 * Opens a MultiInputStream on a URL as one unfragmented download, with five-second connect and
 * read timeouts.
 */
package com.iflytek.http;

import java.net.MalformedURLException;

public class BitmapMultiInputStream extends MultiInputStream {

	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 5000;

	public BitmapMultiInputStream(String url) throws MalformedURLException {
		super(url);

		setUseFragmentDownload(false);
		setConnTimeout(CONNECT_TIMEOUT);
		setReadTimeout(READ_TIMEOUT);
	}
}
