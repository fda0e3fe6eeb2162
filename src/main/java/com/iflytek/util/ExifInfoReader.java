package com.iflytek.util;

import android.media.ExifInterface;
import android.os.Build;

import java.io.IOException;

/**
 * <strong> Exif </strong>信息读取类
 */
public class ExifInfoReader {

	/**
	 * 抽象的Orientation值
	 */
	public static final String TAG_ORIENTATION = "Orientation";

	/**
	 * 正常（未旋转）
	 */
	public static final int ORIENTATION_NORMAL = 1;
	/**
	 * 旋转90度
	 */
	public static final int ORIENTATION_ROTATE_90 = 6;
	/**
	 * 旋转270度
	 */
	public static final int ORIENTATION_ROTATE_270 = 8;
	/**
	 * 旋转180度
	 */
	public static final int ORIENTATION_ROTATE_180 = 3;
	/**
	 * 旋转角度未知
	 */
	public static final int ORIENTATION_ROTATE_UNKNOW = 291;

	/**
	 * 读取Exif信息，可供判断图片的旋转角度用
	 * 
	 * @param imageFilePath
	 *            要读取的图片路径
	 * @param tag
	 *            要读取的抽象Tag名
	 * @param defaultValue
	 *            默认返回值
	 * @return 图片Exif信息中存储的值
	 */
	public static int readExifInfo(String imageFilePath, String tag, int defaultValue) {
		// On an unsupported platform or an unreadable file the result is
		// ORIENTATION_ROTATE_UNKNOW, not defaultValue.
		if (isUseable()) {
			try {
				ExifInterface exifInterface = new ExifInterface(imageFilePath);
				// defaultValue is returned only when the file opens but the tag is missing.
				return exifInterface.getAttributeInt(tag, defaultValue);
			} catch (IOException e) {
			}
		}

		return ORIENTATION_ROTATE_UNKNOW;
	}

	/**
	 * 是否可使用
	 * 
	 * @return true 可使用，false不可用
	 */
	private static boolean isUseable() {
		boolean bUseable = false;

		String strVersion = Build.VERSION.RELEASE;

		try {
			// Takes the part of the release string before the first dot, e.g. "4.4.2" gives 4
			// and "10" gives 10.
			String strMajorVer = strVersion.split("\\.")[0];
			bUseable = Integer.parseInt(strMajorVer) >= 2 ? true : false;
		} catch (Exception e) {
			// Falls back to the SDK level when the release string is not numeric.
			bUseable = Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT ? true : false;
		}

		return bUseable;
	}
}
