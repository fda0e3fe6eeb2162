/*
 * A list scroll listener that stores the ImageFetcher it is given, but both scroll callbacks have
 * empty bodies, so attaching it changes no behaviour.
 */
package com.iflytek.util;

import android.widget.AbsListView;

import com.iflytek.util.imagefetcher.ImageFetcher;

public class DisableImageFetcherScrollListener implements AbsListView.OnScrollListener {
	private ImageFetcher mImageFetcher;

	public DisableImageFetcherScrollListener(ImageFetcher imageFetcher) {
		mImageFetcher = imageFetcher;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
