/*
 * A two-level bitmap cache: a size-bounded LruCache in memory and one PNG file per key on disk,
 * named by the key's MD5. addBitmapToCache writes to each enabled level, and lookups check each
 * level separately. flush trims the disk level by deleting the oldest files until it fits, and
 * close runs flush and then empties memory. ImageCacheParams fixes the sizes, the directory and
 * which levels exist before construction.
 */
package com.iflytek.util.imagefetcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 图片的内存缓存（LruCache）和磁盘缓存（每张图一个文件，文件名为key的MD5）
 */
public class ImageCache {

	private LruCache<String, Bitmap> mMemoryCache;

	private ImageCacheParams mParams;

	public ImageCache(ImageCacheParams params) {
		mParams = params;
		if (params.memoryCacheEnabled) {
			// For example, the default 5 * 1024 holds about 131 bitmaps of 100x100 ARGB_8888, each
			// counted as 400 * 100 / 1024 = 39.
			mMemoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// 以KB计
					int kb = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
					// A bitmap under 1 KB still counts as 1, so no entry is free and the entry
					// count stays bounded.
					return kb == 0 ? 1 : kb;
				}
			};
		}
		if (params.diskCacheEnabled && params.diskCacheDir != null && !params.diskCacheDir.exists()) {
			params.diskCacheDir.mkdirs();
		}
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}
		// Existing memory entries are not replaced, and a disk file that is already present is not
		// rewritten.
		if (mMemoryCache != null && mMemoryCache.get(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
		if (mParams.diskCacheEnabled) {
			File file = new File(mParams.diskCacheDir, hashKeyForDisk(key));
			if (!file.exists()) {
				OutputStream out = null;
				try {
					out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (IOException e) {
					file.delete();
				} finally {
					closeQuietly(out);
				}
			}
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache == null ? null : mMemoryCache.get(key);
	}

	public Bitmap getBitmapFromDiskCache(String key) {
		if (!mParams.diskCacheEnabled) {
			return null;
		}
		File file = new File(mParams.diskCacheDir, hashKeyForDisk(key));
		return file.exists() ? ImageResizer.decodeSampledBitmapFromFile(file.getAbsolutePath(),
				Integer.MAX_VALUE, Integer.MAX_VALUE) : null;
	}

	public void clearMemory() {
		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
		}
	}

	/**
	 * 磁盘缓存超过diskCacheSize时，从最旧的文件开始删除
	 */
	public void flush() {
		if (!mParams.diskCacheEnabled) {
			return;
		}
		File[] files = mParams.diskCacheDir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		// Sorting oldest first by modification time makes the loop below delete the least recently
		// written files first.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
			}
		});
		// Deletion stops once the total is within the limit: with a 10 MB limit and three 4 MB
		// files, only the oldest is deleted, leaving 8 MB.
		for (int i = 0; i < files.length && total > mParams.diskCacheSize; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	public void close() {
		flush();
		clearMemory();
	}

	static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// 忽略
			}
		}
	}

	/**
	 * key的MD5（小写十六进制），用作缓存文件名
	 */
	public static String hashKeyForDisk(String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(key.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking gives values 0 to 255 and %02x pads each to two digits, so each file
				// name is 32 lowercase hex characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// The fallback name is the decimal String hash, which may begin with '-'.
			return String.valueOf(key.hashCode());
		}
	}

	/**
	 * 有SD卡时用外部缓存目录，否则用内部缓存目录
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cacheDir = null;
		// getExternalCacheDir can return null when shared storage is unavailable, so the internal
		// directory is also the fallback for that case.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		return new File(cacheDir, uniqueName);
	}

	public static class ImageCacheParams {

		/** 内存缓存大小，单位KB */
		public int memCacheSize = 5 * 1024;

		/** 磁盘缓存大小，单位字节 */
		public int diskCacheSize = 10 * 1024 * 1024;

		public File diskCacheDir;

		public boolean memoryCacheEnabled = true;

		public boolean diskCacheEnabled = true;

		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = getDiskCacheDir(context, uniqueName);
		}

		/**
		 * 内存缓存取应用可用内存的percent
		 */
		public void setMemCacheSizePercent(Context context, float percent) {
			// The result is in KB, matching sizeOf: 0.25 of a 64 MB heap gives 16384.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
