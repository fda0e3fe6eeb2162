package com.iflytek.ihoupkclient;

import android.support.v4.view.ViewPager;

/**
 * Keeps the current photo index and its "n/total" text in step with the page shown.
 */
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final ImageDetailActivity activity;

	PhotoPageChangeListener(ImageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// position is the 0-based page index; it is stored before the text is updated.
		activity.mCurrentIndex = position;
		activity.setCurrentIndexText(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
