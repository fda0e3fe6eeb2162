/*
 * Holds one recording's upload state as public fields, filled from the file on disk at
 * construction and serializable so UploadItemMgr can store the list. getProgress turns the
 * uploaded and total byte counts into a one-decimal percentage and also caches it in
 * mUploadProgress.
 */
package com.iflytek.upload;

import com.iflytek.download.entity.StoragePaths;
import com.iflytek.util.MusicLog;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Date;

public class UploadItem implements Serializable {
	public String mUUID = "";
	public String mDisplayName;
	public String mFileName;
	public String mTime = "";
	public String mUploadDate;
	public String mFileSaveAbsolutePath;
	public String mFlag = "1";
	public String mScoreFilePath = "";
	public String mPitchFilePath = "";
	public String mUploadUrl;
	public boolean mIsMix;
	public String mMD5Value;
	public String mResNo;
	public short mSentenceNum;
	public long mFileTotalSize;
	public long mAlreadyUploadSize;
	public boolean mIsUploadCompleted;
	public double mUploadProgress;
	public boolean mIsWav2mp3Completed;
	public boolean mAllowUpload;
	public String mMixMp3FilePath = "";
	public String mTextScore;
	public String mPitchScore;
	public String mDurationScore;
	public String mTotalScore;
	public String mSessionId;
	public boolean mIsSingComplete;

	public UploadItem(String inputName) {
		try {
			// Drops the last 14 characters, so a 20-character name keeps its first 6; a shorter or
			// null name throws, the error is swallowed and the display name stays null.
			mDisplayName = inputName.substring(0, inputName.length() - 14);
		} catch (Exception ex) {
		}
		mFileName = inputName;
		mUploadDate = new Date().toLocaleString();
		mFileSaveAbsolutePath = StoragePaths.localDir + mFileName;

		File uploadingFile = new File(mFileSaveAbsolutePath);
		// The total size stays 0 when no file exists at that path, which getProgress turns into
		// 0.0.
		if (uploadingFile.exists()) {
		    mFileTotalSize = uploadingFile.length();
		}
		mIsUploadCompleted = false;
		mIsWav2mp3Completed = false;
	}

	public UploadItem(String inputDisplayName, String uploadingFileAbsolutePath) {
		mFileName = inputDisplayName;
		mDisplayName = mFileName;
		mUploadDate = new Date().toLocaleString();
		mFileSaveAbsolutePath = uploadingFileAbsolutePath;
		File uploadingFile = new File(mFileSaveAbsolutePath);
		if (uploadingFile.exists()) {
		    mFileTotalSize = uploadingFile.length();
		}
		mIsUploadCompleted = false;
		mIsWav2mp3Completed = false;
	}

	/**
	 * 返回一位小数的录音文件的上传进度.
	 */
	private double formatDownloadProgress(long alreadyUploadSize, long mFileTotalSize) {
		double downloadProgress = 0.00;
		if (mFileTotalSize != 0) {
			// US symbols force a '.' separator so parseDouble reads the text back under any
			// default locale; 1 of 3 bytes gives 33.333… formatted as "33.3".
			DecimalFormat decimalFormat = new DecimalFormat("###.0", new DecimalFormatSymbols(Locale.US));
			if (Double.isNaN(alreadyUploadSize / mFileTotalSize))
				return 0.00;
			else
				downloadProgress = Double.parseDouble(decimalFormat
						.format((float) alreadyUploadSize / (float) mFileTotalSize * 100));
		}
		return downloadProgress;
	}

	/**
	 * 取当前上传的进度百分比.
	 */
	public double getProgress() {
		MusicLog.printLog("upload_dev", "上传文件的总大小：" + mFileTotalSize + " 当前上传大小："
						+ mAlreadyUploadSize);
		// Recomputed on every call from the current byte counts, then stored as well as returned.
		mUploadProgress = formatDownloadProgress(mAlreadyUploadSize, mFileTotalSize);
		return mUploadProgress;
	}
}
