/*
 * Cycles through the activity's cachedItems, loading one item's sourceUrl at a time through
 * albumFetcher into a CarouselBitmapShow, which advances the index when the load finishes.
 * showCurrent reads the list under its own lock and wraps an out-of-range index to 0.
 * SongListLoadTask replaces the list and then calls reset followed by showCurrent.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihou.live.request.UrlListItem;
import com.iflytek.util.imagefetcher.ImageWorker;

// image carousel display for subpanel/subscreen
class ImageCarousel {

	private int currentIndex;
	private CarouselBitmapShow carouselShow;
	
	final PkLiveActivity activity;
	
	ImageCarousel(final PkLiveActivity owner) {
		activity = owner;
		
		carouselShow = new CarouselBitmapShow(this);
		currentIndex = 0;
	}
	
	void showCurrent() {
		UrlListItem current = null;
		
		if (activity.cachedItems != null) {
			synchronized (activity.cachedItems) {
				if (currentIndex < activity.cachedItems.size()) {
					current = (UrlListItem) activity.cachedItems
							.get(currentIndex);
				} else if (currentIndex != 0 && activity.cachedItems.size() > 0) {
					currentIndex = 0;
					current = (UrlListItem) activity.cachedItems
							.get(0);
				}
			}
			if(current != null){
				if(activity.albumFetcher != null){
					activity.albumFetcher.loadImage(
							current.sourceUrl,
							carouselShow);
				}
			}
		}
	}
	
	void advance() {
		if (activity.cachedItems != null) {
			// Wraps after the last item: with 3 items, index 2 goes to 0. With an empty list, size
			// minus 1 is -1, so the index stays at 0.
			if (currentIndex >= activity.cachedItems.size() - 1) {
				currentIndex = 0;
			} else {
				currentIndex++;
			}
		}
	}
	
	void cancel() {
		ImageWorker.cancelWork(carouselShow, 6);
	}
	
	void reset() {
		currentIndex = 0;
	}
}
