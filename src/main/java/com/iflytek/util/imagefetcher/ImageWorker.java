/*
 * Loads bitmaps off the UI thread for an ImageView or AsyncBitmapShow target and shows them in one
 * of five modes. load first checks the memory cache under a mode-specific key. On a miss it puts a
 * placeholder AsyncDrawable on the target, holding a weak reference to a new BitmapWorkerTask.
 * That task tries the disk cache, then processBitmap, applies the round or gray conversion and
 * caches the result. The placeholder links target and task, so a task shows its result only while
 * the target still carries its drawable.
 */
package com.iflytek.util.imagefetcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.iflytek.util.BitmapStretcher;

import java.lang.ref.WeakReference;

/**
 * 在后台线程加载图片并显示到ImageView或AsyncBitmapShow上，先查内存缓存，再查磁盘缓存，
 * 都没有时由子类的processBitmap取得
 */
public abstract class ImageWorker {

	private static final int FADE_IN_TIME = 200;

	/** 显示方式 */
	static final int MODE_NORMAL = 0;
	static final int MODE_ROUND = 1;
	static final int MODE_GRAY_ROUND = 2;
	/**
	 * Both background modes set the view's background instead of its image drawable.
	 */
	static final int MODE_BACKGROUND = 3;
	static final int MODE_BACKGROUND_ROUND = 4;

	private ImageCache mImageCache;

	private Bitmap mLoadingBitmap;

	/**
	 * Read when a task finishes. Memory-cache hits are shown without fading.
	 */
	private boolean mFadeInBitmap = true;

	/**
	 * When true, tasks skip the disk and processing work, and onPostExecute shows nothing.
	 */
	private boolean mExitTasksEarly = false;

	protected Resources mResources;

	protected ImageWorker(Context context) {
		mResources = context.getResources();
	}

	public void loadImage(String url, ImageView imageView) {
		load(url, imageView, MODE_NORMAL);
	}

	public void loadImage(String url, AsyncBitmapShow show) {
		load(url, show, MODE_NORMAL);
	}

	public void loadRoundImage(String url, ImageView imageView) {
		load(url, imageView, MODE_ROUND);
	}

	public void loadGrayAndRoundImage(String url, ImageView imageView) {
		load(url, imageView, MODE_GRAY_ROUND);
	}

	public void loadBackgroundImage(String url, ImageView imageView) {
		load(url, imageView, MODE_BACKGROUND);
	}

	public void loadBackgroundRoundImage(String url, ImageView imageView) {
		load(url, imageView, MODE_BACKGROUND_ROUND);
	}

	/**
	 * Modes that produce the same pixels share a key: normal and background use the bare url, and
	 * both round modes use url plus "#round". For example, "a.png" in gray-round mode is cached as
	 * "a.png#grayround".
	 */
	static String cacheKey(String url, int mode) {
		switch (mode) {
		case MODE_ROUND:
		case MODE_BACKGROUND_ROUND:
			return url + "#round";
		case MODE_GRAY_ROUND:
			return url + "#grayround";
		default:
			return url;
		}
	}

	private void load(String url, Object target, int mode) {
		// For a null or empty url, the loading image (or nothing) is shown at once and an
		// AsyncBitmapShow is told the load failed. No task starts.
		if (url == null || url.length() == 0) {
			setTargetDrawable(target, mode, mLoadingBitmap == null ? null
					: new BitmapDrawable(mResources, mLoadingBitmap));
			if (target instanceof AsyncBitmapShow) {
				((AsyncBitmapShow) target).notifyBitmapLoadFailed();
			}
			return;
		}
		String key = cacheKey(url, mode);
		Bitmap bitmap = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(key);
		if (bitmap != null) {
			// On a memory hit, any task still pending on the target is cancelled so it cannot
			// overwrite this bitmap later.
			cancelTask(getBitmapWorkerTask(target));
			showBitmap(target, mode, bitmap, false);
		} else if (cancelPotentialWork(url, target)) {
			BitmapWorkerTask task = new BitmapWorkerTask(target, mode);
			// The placeholder is set before execution so the task's getAttachedTarget finds itself
			// attached to the target.
			setTargetDrawable(target, mode, new AsyncDrawable(mResources, mLoadingBitmap, task));
			// Runs on the shared thread pool so several images load in parallel.
			task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, url);
		}
	}

	public void setLoadingImage(int resId) {
		// Decoded once on the calling thread. The same bitmap backs every placeholder and the
		// empty-url drawable.
		mLoadingBitmap = BitmapFactory.decodeResource(mResources, resId);
	}

	public void addImageCache(ImageCache.ImageCacheParams cacheParams) {
		mImageCache = new ImageCache(cacheParams);
	}

	/**
	 * 缓存保存在保留的Fragment中，activity因配置变化重建时沿用原来的缓存
	 */
	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		RetainFragment fragment = (RetainFragment) fragmentManager.findFragmentByTag(RetainFragment.TAG);
		if (fragment == null) {
			fragment = new RetainFragment();
			// commitAllowingStateLoss avoids an exception when the activity state has already been
			// saved.
			fragmentManager.beginTransaction().add(fragment, RetainFragment.TAG).commitAllowingStateLoss();
		}
		// An existing cache is reused, so cacheParams is ignored when the retained fragment
		// already holds one.
		if (fragment.imageCache == null) {
			fragment.imageCache = new ImageCache(cacheParams);
		}
		mImageCache = fragment.imageCache;
	}

	public void setImageFadeIn(boolean fadeIn) {
		mFadeInBitmap = fadeIn;
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	/**
	 * 子类在后台线程取得图片
	 */
	protected abstract Bitmap processBitmap(Object data);

	/**
	 * 取消target上正在进行的加载。flag未使用
	 */
	public static void cancelWork(ImageView imageView, int flag) {
		cancelTask(getBitmapWorkerTask(imageView));
	}

	public static void cancelWork(AsyncBitmapShow show, int flag) {
		cancelTask(getBitmapWorkerTask(show));
	}

	private static void cancelTask(BitmapWorkerTask task) {
		if (task != null) {
			task.cancel(true);
		}
	}

	/**
	 * target上已有同一url的任务时返回false；有其他url的任务时取消它
	 */
	static boolean cancelPotentialWork(Object data, Object target) {
		BitmapWorkerTask task = getBitmapWorkerTask(target);
		if (task != null) {
			// data is assigned only inside doInBackground, so a task that has not started yet has
			// null data and is cancelled even for the same url.
			if (task.data != null && task.data.equals(data)) {
				return false;
			}
			task.cancel(true);
		}
		return true;
	}

	private static BitmapWorkerTask getBitmapWorkerTask(Object target) {
		Drawable drawable = null;
		if (target instanceof ImageView) {
			ImageView imageView = (ImageView) target;
			// The image drawable is checked first, then the background, because the background
			// modes put the AsyncDrawable on the background.
			drawable = imageView.getDrawable() instanceof AsyncDrawable ? imageView.getDrawable()
					: imageView.getBackground();
		} else if (target instanceof AsyncBitmapShow) {
			drawable = ((AsyncBitmapShow) target).restoreDrawable();
		}
		// Returns null when there is no placeholder or when the weak task reference has been
		// cleared.
		return drawable instanceof AsyncDrawable ? ((AsyncDrawable) drawable).getBitmapWorkerTask() : null;
	}

	private static boolean isBackground(int mode) {
		return mode == MODE_BACKGROUND || mode == MODE_BACKGROUND_ROUND;
	}

	@SuppressWarnings("deprecation")
	private void setTargetDrawable(Object target, int mode, Drawable drawable) {
		if (target instanceof ImageView) {
			if (isBackground(mode)) {
				((ImageView) target).setBackgroundDrawable(drawable);
			} else {
				((ImageView) target).setImageDrawable(drawable);
			}
		} else if (target instanceof AsyncBitmapShow) {
			((AsyncBitmapShow) target).saveDrawable(drawable);
		}
	}

	private void showBitmap(Object target, int mode, Bitmap bitmap, boolean fadeIn) {
		// An AsyncBitmapShow gets the raw bitmap; mode and fade-in do not apply to it.
		if (target instanceof AsyncBitmapShow) {
			((AsyncBitmapShow) target).setBitmap(bitmap);
			return;
		}
		Drawable drawable = new BitmapDrawable(mResources, bitmap);
		if (fadeIn) {
			// Fades from a transparent ColorDrawable to the bitmap over FADE_IN_TIME milliseconds.
			TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(0), drawable });
			setTargetDrawable(target, mode, td);
			td.startTransition(FADE_IN_TIME);
		} else {
			setTargetDrawable(target, mode, drawable);
		}
	}

	private static Bitmap toRound(Bitmap src) {
		// Centre-crops to a square before rounding. For example, a 300x200 source loses 50 px on
		// each side and becomes 200x200, then gets radius 100.
		int size = Math.min(src.getWidth(), src.getHeight());
		Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - size) / 2,
				(src.getHeight() - size) / 2, size, size);
		return BitmapStretcher.getStretchRoundBitmap(square, size / 2);
	}

	private static Bitmap toGray(Bitmap src) {
		Bitmap gray = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		// A saturation of 0 turns the colour matrix into greyscale. The source is drawn through it
		// into a new ARGB_8888 bitmap of the same size.
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(gray).drawBitmap(src, 0, 0, paint);
		return gray;
	}

	public void clearMemoryCache() {
		if (mImageCache != null) {
			mImageCache.clearMemory();
		}
	}

	public void flushCache() {
		if (mImageCache != null) {
			mImageCache.flush();
		}
	}

	public void closeCache() {
		if (mImageCache != null) {
			mImageCache.close();
			// After closing, loads still work through processBitmap but nothing is cached until
			// addImageCache is called again.
			mImageCache = null;
		}
	}

	/**
	 * Inner, non-static class, so it uses this worker's cache, flags and processBitmap.
	 */
	private class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {

		/**
		 * Written on the worker thread in doInBackground and read on the UI thread by
		 * cancelPotentialWork.
		 */
		private Object data;

		/**
		 * Weak, so a pending task does not keep a discarded view alive.
		 */
		private final WeakReference<Object> targetReference;

		private final int mode;

		BitmapWorkerTask(Object target, int mode) {
			this.targetReference = new WeakReference<Object>(target);
			this.mode = mode;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			data = params[0];
			String key = cacheKey(String.valueOf(data), mode);
			Bitmap bitmap = null;
			// Each stage rechecks cancellation, detachment and early exit so abandoned loads stop
			// before doing disk or processing work.
			if (mImageCache != null && !isCancelled() && getAttachedTarget() != null && !mExitTasksEarly) {
				bitmap = mImageCache.getBitmapFromDiskCache(key);
			}
			if (bitmap == null && !isCancelled() && getAttachedTarget() != null && !mExitTasksEarly) {
				bitmap = processBitmap(data);
				if (bitmap != null && (mode == MODE_ROUND || mode == MODE_BACKGROUND_ROUND)) {
					bitmap = toRound(bitmap);
				} else if (bitmap != null && mode == MODE_GRAY_ROUND) {
					// Gray is applied before rounding. The cached bitmap already carries the
					// transformation, so later cache hits need no further processing.
					bitmap = toRound(toGray(bitmap));
				}
				if (bitmap != null && mImageCache != null) {
					mImageCache.addBitmapToCache(key, bitmap);
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (isCancelled() || mExitTasksEarly) {
				return;
			}
			Object target = getAttachedTarget();
			if (target == null) {
				return;
			}
			if (bitmap != null) {
				showBitmap(target, mode, bitmap, mFadeInBitmap);
			} else if (target instanceof AsyncBitmapShow) {
				((AsyncBitmapShow) target).notifyBitmapLoadFailed();
			}
		}

		/**
		 * target仍然属于本任务时返回它
		 */
		private Object getAttachedTarget() {
			Object target = targetReference.get();
			// The target counts as attached only while its AsyncDrawable still points to this
			// task. A newer load replaces the drawable and so detaches this task.
			return getBitmapWorkerTask(target) == this ? target : null;
		}
	}

	/**
	 * 保留ImageCache的无界面Fragment
	 */
	public static class RetainFragment extends Fragment {

		static final String TAG = "ImageWorkerRetainFragment";

		ImageCache imageCache;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Keeps this fragment instance, and with it imageCache, across activity recreation.
			setRetainInstance(true);
		}
	}

	/**
	 * 加载中的占位图，记住加载它的任务
	 */
	private static class AsyncDrawable extends BitmapDrawable {

		/**
		 * Weak, so the placeholder itself does not keep the task alive.
		 */
		private final WeakReference<BitmapWorkerTask> taskReference;

		AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask task) {
			super(res, bitmap);
			taskReference = new WeakReference<BitmapWorkerTask>(task);
		}

		BitmapWorkerTask getBitmapWorkerTask() {
			return taskReference.get();
		}
	}
}
