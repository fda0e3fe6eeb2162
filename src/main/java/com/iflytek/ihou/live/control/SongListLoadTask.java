/*
 * Fetches the carousel's URL list in the background and hands it to the activity. onPreExecute
 * clears cachedItems, and loadInBackground calls UrlListFetcher with the first parameter and the
 * screen's panel size. onPostExecute stores the result, then resets and refreshes the carousel.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihou.live.request.UrlListFetcher;
import com.iflytek.util.imagefetcher.AsyncTask;

import java.util.List;

class SongListLoadTask extends AsyncTask {

	final PkLiveActivity activity;
	
	SongListLoadTask(final PkLiveActivity owner) {
		activity = owner;
	}
	
	protected List loadInBackground(final String... params) {
		// try up to three times
		int loop = 3;
		List ret = null;
		// Each null result sleeps 1 s before the loop test, so three failures take three attempts
		// and about 3 s and return null; cancellation stops further attempts. Without a screen no
		// fetch runs, yet the loop still waits and retries.
		do {
			final UrlListFetcher urlListFetcher = new UrlListFetcher();
			if (activity.screen != null) {
				ret = urlListFetcher.fetchUrlList(params[0],
						(int) activity.screen.panelWidth,
						(int) activity.screen.panelHeight);
			}
			if (ret == null) {
				try {
					Thread.sleep(1000L);
				} catch (final InterruptedException e) {
				}
			}
		} while (ret == null
				&& --loop > 0 && !isCancelled());
		return ret;
	}
	
	protected void applyResult(final List resultList) {
		// A null result leaves cachedItems null, so showCurrent loads nothing.
		activity.cachedItems = resultList;
		activity.refresher.reset();
		activity.refresher.showCurrent();
	}

	@Override
	protected Object doInBackground(final Object[] params) {
		return loadInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(final Object result) {
		applyResult((List) result);
	}

	@Override
	protected void onPreExecute() {
		activity.cachedItems = null;
	}
}
