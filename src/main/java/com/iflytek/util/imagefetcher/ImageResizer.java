/*
 * Decodes an image file at reduced resolution for the background loading path of ImageWorker.
 * processBitmap treats the data as a file path and asks for a square of mImageWidth by
 * mImageHeight. The file is decoded twice: first only to read its bounds, then with a power-of-two
 * sample size.
 */
package com.iflytek.util.imagefetcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按目标尺寸缩小解码图片
 */
public class ImageResizer extends ImageWorker {

	/**
	 * Target size in pixels. setImageSize always keeps width and height equal.
	 */
	protected int mImageWidth;

	protected int mImageHeight;

	public ImageResizer(Context context, int imageSize) {
		super(context);
		setImageSize(imageSize);
	}

	public void setImageSize(int size) {
		mImageWidth = size;
		mImageHeight = size;
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		return decodeSampledBitmapFromFile(String.valueOf(data), mImageWidth, mImageHeight);
	}

	public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only outWidth and outHeight without allocating pixels, so the second decode can
		// pick a sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filename, options);
	}

	/**
	 * 取使宽高都不小于目标尺寸的最大2的幂
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Example: a 1000x800 image with a target of 200. Size 2 gives 500x400, 4 gives 250x200,
		// and 8 would give 125x100, below 200, so 4 is returned. If either side is already below
		// the target, 1 is returned.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
