package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in the activity page is handed to the system (browser) to fetch.
 */
class WebDownloadListener implements DownloadListener {
	final ActivityDetailActivity activity;

	WebDownloadListener(ActivityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// Only the URL is passed on; user agent, mime type and length are dropped. With no app to
		// handle it, startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
