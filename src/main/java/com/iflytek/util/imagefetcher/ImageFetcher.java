/*
 * Extends ImageResizer so that http and https addresses are first downloaded to a file in its own
 * disk cache directory and then decoded like a local path; other strings go straight to the
 * parent. Optional static settings rewrite URLs through a domain map and enable logging.
 * InputStreamParams can replace HttpURLConnection with another stream class.
 */
package com.iflytek.util.imagefetcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.iflytek.http.MultiInputStream;
import com.iflytek.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 从网络（http）或本地文件取得图片。下载的文件保存在磁盘缓存目录http下，
 * 文件名为url的MD5加".0"
 */
public class ImageFetcher extends ImageResizer {

	private static final String TAG = "ImageFetcher";

	private static final String HTTP_CACHE_DIR = "http";

	private static boolean sCanReplaceUrl = false;

	private static HashMap sDomainDics;

	private static boolean sShowLog = false;

	private File mHttpCacheDir;

	private InputStreamParams mInputStreamParams;

	public ImageFetcher(Context context, int imageSize) {
		super(context, imageSize);
		mHttpCacheDir = ImageCache.getDiskCacheDir(context, HTTP_CACHE_DIR);
	}

	public static void setCanReplaceUrl(boolean canReplaceUrl) {
		sCanReplaceUrl = canReplaceUrl;
	}

	public static void setDomainDics(HashMap domainDics) {
		sDomainDics = domainDics;
	}

	public static void setShowLog(boolean showLog) {
		sShowLog = showLog;
	}

	public void setInputStreamParams(InputStreamParams params) {
		mInputStreamParams = params;
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		String url = String.valueOf(data);
		// The address is rewritten only when the flag is set and a map has been given. The
		// rewritten address is also what names the cache file.
		if (sCanReplaceUrl && sDomainDics != null) {
			url = Util.replaceUrl(url, sDomainDics);
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return super.processBitmap(url);
		}
		File file = downloadToCache(url);
		return file == null ? null : super.processBitmap(file.getAbsolutePath());
	}

	/**
	 * 下载到http缓存目录，已存在时直接返回
	 */
	File downloadToCache(String url) {
		if (!mHttpCacheDir.exists()) {
			mHttpCacheDir.mkdirs();
		}
		File file = new File(mHttpCacheDir, ImageCache.hashKeyForDisk(url) + ".0");
		if (file.exists()) {
			return file;
		}
		// Writing under a ".tmp" name and renaming afterwards means the ".0" file checked above
		// only exists once fully written. A failed rename returns null.
		File tmp = new File(mHttpCacheDir, file.getName() + ".tmp");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = openStream(url);
			out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.close();
			// Cleared so the finally block does not close it a second time.
			out = null;
			return tmp.renameTo(file) ? file : null;
		} catch (Exception e) {
			if (sShowLog) {
				Log.e(TAG, "download failed: " + url, e);
			}
			// The partial temp file is removed, so the next request for this URL starts the
			// download again.
			tmp.delete();
			return null;
		} finally {
			ImageCache.closeQuietly(in);
			ImageCache.closeQuietly(out);
		}
	}

	private InputStream openStream(String url) throws Exception {
		if (mInputStreamParams != null) {
			// Reflection needs a public constructor that takes the URL string. MultiInputStream
			// instances need an explicit open before reading.
			InputStream in = (InputStream) mInputStreamParams.streamClass.getConstructor(String.class).newInstance(url);
			if (in instanceof MultiInputStream) {
				((MultiInputStream) in).open();
			}
			return in;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Any status other than 200 becomes an IOException, which downloadToCache catches and
		// turns into a null result.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new java.io.IOException("HTTP " + conn.getResponseCode());
		}
		return conn.getInputStream();
	}

	/**
	 * 下载所用的输入流类，须有以url为参数的构造方法
	 */
	public static class InputStreamParams {

		Class streamClass;

		public InputStreamParams(Class streamClass) {
			this.streamClass = streamClass;
		}
	}
}
