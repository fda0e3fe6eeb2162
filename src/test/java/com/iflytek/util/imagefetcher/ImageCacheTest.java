/*
 * Checks ImageCache's disk keys, ImageResizer's choice of sample size and the sizing of the memory
 * cache. Then it stores a bitmap through a cache with only a disk store, and checks that a flush
 * after shrinking the limit removes the file.
 */
package com.iflytek.util.imagefetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageCacheTest {

	@Test
	public void keysAndSizing() {
		// The key is a fixed 32-character hex string, so one address always maps to the same cache
		// file name.
		assertEquals("608af58279fd12a03a2815fcf9c53df5", ImageCache.hashKeyForDisk("http://127.0.0.1:18080/pic/a.png"));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 1000;
		options.outHeight = 800;
		// A sample of 4 decodes 1000 x 800 as 250 x 200, still at least 200 x 200. For 600 x 100
		// the result is 1, because a sample of 2 would give 500 px wide, narrower than asked.
		assertEquals(4, ImageResizer.calculateInSampleSize(options, 200, 200));
		assertEquals(1, ImageResizer.calculateInSampleSize(options, 600, 100));
		ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(RuntimeEnvironment.getApplication(), "t");
		params.setMemCacheSizePercent(RuntimeEnvironment.getApplication(), 0.1f);
		// The memory cache size is in kilobytes: the fraction of the JVM's maximum memory, divided
		// by 1024 and rounded.
		assertEquals(Math.round(0.1f * Runtime.getRuntime().maxMemory() / 1024), params.memCacheSize);
	}

	@Test
	public void diskCacheStoresAndTrims() {
		ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(RuntimeEnvironment.getApplication(), "trim");
		// Memory caching is off, so only the disk store is used.
		params.memoryCacheEnabled = false;
		ImageCache cache = new ImageCache(params);
		cache.addBitmapToCache("a", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		File a = new File(params.diskCacheDir, ImageCache.hashKeyForDisk("a"));
		assertTrue(a.exists());
		assertNotNull(cache.getBitmapFromDiskCache("a"));
		// The limit is changed on the params after the cache was built, and the test expects flush
		// to apply it; one byte is smaller than any stored file.
		params.diskCacheSize = 1;
		cache.flush();
		assertFalse(a.exists());
	}
}
