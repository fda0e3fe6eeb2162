/*
 * Loads, scales and saves Android bitmaps, and renders a string of decimal digits as one image
 * built from per-digit asset images. createNumberBitmap checks the string and sizes a blank canvas
 * from the width of the 0 image. It then fetches each digit through getDigitBitmap, which caches
 * into the shared static digits array, and draws the digits side by side with appendBitmap. After
 * drawing, every cached digit is recycled, so the array is refilled from assets on the next call.
 * saveBitmapToFile writes a JPEG into the temp image directory and recycles the bitmap it was
 * given.
 */
package com.iflytek.voicefx;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.iflytek.download.entity.StoragePaths;
import com.iflytek.util.MusicLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class BitmapHelper {

	/**
	 * Cache indexed by digit value 0-9; getDigitBitmap reloads an entry when it is null or
	 * recycled.
	 */
	static Bitmap[] digits = new Bitmap[10];

	/**
	 * Decodes an asset in the requested pixel format. An IOException from opening or decoding is
	 * logged, and null is returned.
	 */
	public static Bitmap loadAssetBitmap(Context context, String path,
			BitmapConfig config) {
		Resources res = context.getResources();
		AssetManager mAssetMgr = res.getAssets();
		InputStream is;
		Bitmap b = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			switch (config) {
			case ALPHA_8:
				opt.inPreferredConfig = Bitmap.Config.ALPHA_8;
				break;
			case ARGB_4444:
				opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
				break;
			case ARGB_8888:
				opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
				break;
			case RGB_565:
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				break;
			}
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			is = mAssetMgr.open(path);
			b = BitmapFactory.decodeStream(is, null, opt);
			is.close();
		} catch (IOException e) {
			MusicLog.printLog("BitmapMgr", e);
		}
		return b;
	}

	/**
	 * Decodes a raw resource in the default pixel format; unlike loadAssetBitmap, no config is
	 * applied and no exception is caught here.
	 */
	public static Bitmap decodeRawBitmap(Resources res, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inInputShareable = true;
		opt.inPurgeable = true;
		InputStream is = res.openRawResource(resId); // 获取资源图片
		Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
		return bm;
	}

	/**
	 * Stretches b to exactly width x height, then copies it into the requested format. Returns
	 * null if b is null or recycled, if scaling yields null, or on OutOfMemoryError. Each axis
	 * scales on its own, so 200x100 to 100x100 gives mx 0.5 and my 1.0, and the aspect ratio is
	 * not kept.
	 */
	public static Bitmap scaleBitmap(Bitmap b, int width, int height,
			BitmapConfig config) {
		Bitmap nb = null;
		if (b == null || b.isRecycled()) {
			return nb;
		}
		Matrix mScale = new Matrix();
		float mx = (float) width / b.getWidth();
		float my = (float) height / b.getHeight();
		mScale.postScale(mx, my);
		Bitmap realImage = null;
		try {
			realImage = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
					b.getHeight(), mScale, true);
			if (realImage == null) {
				return nb;
			}
			// The immutable copy (false) is what the caller gets; the scaled bitmap is only an
			// intermediate.
			switch (config) {
			case ALPHA_8:
				nb = realImage.copy(Bitmap.Config.ALPHA_8, false);
				break;
			case ARGB_4444:
				nb = realImage.copy(Bitmap.Config.ARGB_4444, false);
				break;
			case ARGB_8888:
				nb = realImage.copy(Bitmap.Config.ARGB_8888, false);
				break;
			case RGB_565:
				nb = realImage.copy(Bitmap.Config.RGB_565, false);
				break;
			}
		} catch (OutOfMemoryError e) {
		}
		// The scaled intermediate is recycled unless it is the source itself; only the converted copy is returned.
		if (realImage != null && realImage != b) {
			realImage.recycle();
		}
		return nb;
	}

	/**
	 * @Function:
	 * @Description:获得数字0-9所对应的位图
	 * @Input:码表对应的码值,Context context
	 * @Output:数字0-9所对应的位图
	 */
	private static Bitmap getDigitBitmap(char key, Context context) {
		Resources res = context.getResources();
		Bitmap needInsert = null;
		// Subtracting 48, the char code of '0', turns '0'..'9' into 0..9; any other char falls to
		// default and yields null.
		int insertNum = key - 48;
		switch (insertNum) {
		case 0:
			// Each case loads its finalscore_N.png asset in RGB_565, but only when the cached
			// entry is missing or recycled.
			if (digits[0] == null || digits[0].isRecycled()) {
				digits[0] = loadAssetBitmap(context, "finalscore_0.png",
						BitmapConfig.RGB_565);
			}
			needInsert = digits[0];
			break;
		case 1:
			if (digits[1] == null || digits[1].isRecycled()) {
				digits[1] = loadAssetBitmap(context, "finalscore_1.png",
						BitmapConfig.RGB_565);
			}
			needInsert = digits[1];
			break;
		case 2:
			if (digits[2] == null || digits[2].isRecycled()) {
				digits[2] = loadAssetBitmap(context, "finalscore_2.png",
						BitmapConfig.RGB_565);
			}
			needInsert = digits[2];
			break;
		case 3:
			if (digits[3] == null || digits[3].isRecycled()) {
				digits[3] = loadAssetBitmap(context, "finalscore_3.png",
						BitmapConfig.RGB_565);
			}
			needInsert = digits[3];
			break;
		case 4:
			if (digits[4] == null || digits[4].isRecycled()) {
				digits[4] = loadAssetBitmap(context, "finalscore_4.png",
						BitmapConfig.RGB_565);
			}
			needInsert = digits[4];
			break;
		case 5:
			if (digits[5] == null || digits[5].isRecycled()) {
				digits[5] = loadAssetBitmap(context, "finalscore_5.png",
						BitmapConfig.RGB_565);
			}
			needInsert = digits[5];
			break;
		case 6:
			if (digits[6] == null || digits[6].isRecycled()) {
				digits[6] = loadAssetBitmap(context, "finalscore_6.png",
						BitmapConfig.RGB_565);
			}
			needInsert = digits[6];
			break;
		case 7:
			if (digits[7] == null || digits[7].isRecycled()) {
				digits[7] = loadAssetBitmap(context, "finalscore_7.png",
						BitmapConfig.RGB_565);
			}
			needInsert = digits[7];
			break;
		case 8:
			if (digits[8] == null || digits[8].isRecycled()) {
				digits[8] = loadAssetBitmap(context, "finalscore_8.png",
						BitmapConfig.RGB_565);
			}
			needInsert = digits[8];
			break;
		case 9:
			if (digits[9] == null || digits[9].isRecycled()) {
				digits[9] = loadAssetBitmap(context, "finalscore_9.png",
						BitmapConfig.RGB_565);
			}
			needInsert = digits[9];
			break;
		default:
			break;
		}
		return needInsert;
	}

	/**
	 * @Function: appendBitmap
	 * @Description: 将所其余位图拼成一个位图
	 * @Input: 基底位图，需要添加的位图，需要添加的位图在基底位图中的位置
	 * @Output:
	 */
	private static Bitmap appendBitmap(Bitmap bottom, Bitmap top, int pos) {
		// A null top leaves bottom untouched; a null bottom is replaced by top itself rather than
		// drawn on.
		if (top != null) {
			if (null == bottom) {
				bottom = top;
			} else {				
				Canvas canvas = new Canvas(bottom);				
				// Digits overlap: each one starts 0.625 of a digit width after the previous one,
				// so with 40 px digits, pos 2 draws at x = 50.
				canvas.drawBitmap(top, top.getWidth() * 0.625f * pos, 0.0f, null);
			}
		}
		return bottom;
	}

	/**
	 * @Function: createNumberBitmap
	 * @Description:通过数字字符串生成位图
	 * @Input:欲生成位图的数字字符串,Context context
	 * @Output:生成的位图
	 */
	public static Bitmap createNumberBitmap(String content, Context context) {
		Bitmap bitmap = null;
		// Null, empty or non-digit input throws IllegalArgumentException before any bitmap work.
		if (!isDigitString(content)) {
			throw new IllegalArgumentException("参数不合法！");
		}
		// Parsing drops leading zeros, so "007" renders as 7; a value beyond int range makes
		// Integer.valueOf throw NumberFormatException.
		int num = Integer.valueOf(content);
		if (num > -1) {
			int digitlen = String.valueOf(num).length();
			Bitmap zeroBitmap = getDigitBitmap('0', context);
			// The width fits the overlapping layout. The last digit starts at 0.625*(n-1) widths
			// and ends at (3+5n)/8, and 0.1 is added as a margin; for 3 digits that is 2.25+0.1 =
			// 2.35 widths. finalscore_0.png must decode, since its size is read without a null
			// check, and ARGB_4444 gives the canvas an alpha channel.
			bitmap = Bitmap.createBitmap(
					(int) (zeroBitmap.getWidth() * ((3 + digitlen * 5) / 8f + 0.1)),
					zeroBitmap.getHeight(), Bitmap.Config.ARGB_4444);
			for (int j = 0; j < digitlen; j++) {
				char loadNum = String.valueOf(num).charAt(j);
				zeroBitmap = getDigitBitmap(loadNum, context);
				bitmap = appendBitmap(bitmap, zeroBitmap, j);
			}
			// zeroBitmap is the cached entry for the last digit drawn, so this recycles that
			// entry; recycleDigitBitmaps then releases the rest.
			if (zeroBitmap != null) {
				zeroBitmap.recycle();
			}
			recycleDigitBitmaps();
		}
		return bitmap;
	}

	/**
	 * @Function: recycleDigitBitmaps
	 * @Description: 回收digits
	 */
	private static void recycleDigitBitmaps() {
		for (Bitmap digitBitmap : digits) {
			if (digitBitmap != null && !digitBitmap.isRecycled()) {
				digitBitmap.recycle();
			}
		}
	}

	/*
	 * 判断是否是数字字符串
	 */
	private static boolean isDigitString(String s) {
		return s == null || "" == s ? false : Pattern.matches("[0-9]+", s);
	}

	/**
	 * Writes bmp as JPEG at quality 100 to imageTempDir + name + ".jpg", creating the directory
	 * when absent, and returns that path. Returns null if the stream cannot be opened or flushing
	 * fails. On success bmp is recycled, so callers must not draw it afterwards.
	 */
	public static String saveBitmapToFile(Bitmap bmp, String name)
			throws IOException {
		String extDirPath = StoragePaths.imageTempDir + name + ".jpg";
		File f = new File(extDirPath);
		if (!f.exists()) {
			File F = new File(StoragePaths.imageTempDir);

			if (!F.exists()) {
				F.mkdirs();
			}
		}
		// createNewFile does nothing if the file already exists; the output stream then overwrites
		// its contents.
		f.createNewFile();

		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			MusicLog.printLog("imgsave",
					"ihouFriend----saveMyBitmap---保存图片路径不存在");
			return null;
		}
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

		try {
			fileOutputStream.flush();
		} catch (IOException e) {
			return null;
		} finally {
			fileOutputStream.close();
		}
		if (bmp != null && !bmp.isRecycled())
			bmp.recycle();
		return extDirPath;
	}
 
}
