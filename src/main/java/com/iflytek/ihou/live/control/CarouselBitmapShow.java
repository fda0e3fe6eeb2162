/*
 * Receives the results of ImageCarousel's image loads. A loaded bitmap becomes the activity
 * background while a challenge is current, and the carousel index moves on. A failed load skips
 * straight to the next item.
 */
package com.iflytek.ihou.live.control;

import android.graphics.Bitmap;

import com.iflytek.util.imagefetcher.DefaultAsyncBitmapShow;

class CarouselBitmapShow extends DefaultAsyncBitmapShow {
	final ImageCarousel carousel;
	
	CarouselBitmapShow(final ImageCarousel owner) {
		carousel = owner;
	}
	
	@Override
	public void setBitmap(final Bitmap bitmap) {
		mDrawable = null;
		if (carousel.activity.currentChallenge != null) {
			carousel.activity.setBackgroundBitmap(bitmap);
		} 
		// Only the index advances here; the next image loads when showCurrent is called again,
		// such as by message 770 in PkLiveHandler.
		carousel.advance();
	}
	
	@Override
	public void notifyBitmapLoadFailed() {
		mDrawable = null;
		carousel.advance();
		// Reloading at once means a failing URL is skipped without waiting for the next refresh.
		carousel.showCurrent();
	}
	
}
