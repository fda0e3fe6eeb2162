package com.iflytek.util.imagefetcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ImageFetcherTest {

	@Test
	public void loadsFromHttpIntoViewThroughDiskCache() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String url = StandIn.running().url("http.port") + "/files/avatar1001.png";
		ImageFetcher fetcher = new ImageFetcher(app, 50);
		fetcher.addImageCache(new ImageCache.ImageCacheParams(app, "test"));
		// Fade-in is off so that the final drawable can be checked by its exact class.
		fetcher.setImageFadeIn(false);
		ImageView view = new ImageView(app);
		fetcher.loadImage(url, view);
		// Waits up to 100 x 50 ms, about five seconds, and idles the main looper each time so that
		// work queued for the main thread runs. The exact class check excludes any BitmapDrawable
		// subclass the view may hold for a while.
		for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable && view.getDrawable().getClass() == BitmapDrawable.class); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(view.getDrawable().getClass() == BitmapDrawable.class);
		// The HTTP cache names the file with the URL's hash key plus ".0".
		assertTrue(new File(ImageCache.getDiskCacheDir(app, "http"), ImageCache.hashKeyForDisk(url) + ".0").exists());
	}
}
