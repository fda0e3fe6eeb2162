/*
 * Runs a recording through a chain of audio tasks (voice change, beautification and mixing),
 * picked by two flags set before start(). start() sizes the progress total and launches the first
 * task. Each task's listener adds 100 to mCurrentSize on completion and starts the next task, so
 * the reported progress is the finished stages plus the current task's position. Results reach the
 * MutilSoundListener through SoundHandler messages: 0 completed, 1 progress, 2 cancel, 3 error.
 * Flags, types, listener and amplifier must be set before start(), because each stage reads them
 * when it begins.
 */
package com.iflytek.voicefx;

import android.util.Log;

import cn.weldabex.ui.kickhall.activity.VolAmplifier;

import com.iflytek.chang.crack.AudioProcTask;
import com.iflytek.chang.crack.EmptyHolder;
import com.iflytek.chang.crack.VoiceChangeTask;
import com.iflytek.chang.crack.VoiceType;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.pcm.DenoiseListener;
import com.iflytek.pcm.DenoiseTask;
import com.iflytek.pcm.WavRecorder;
import com.iflytek.upload.UploadItem;
import com.iflytek.util.recordfile.AudioData2Wav;

import java.io.File;

public class MutilSoundMgr {

	private static final int MY_CANCEL = 2;
	private static final int MY_ERROR = 3;
	private static final int MY_PROGRESS = 1;
	private static final int MY_COMPLETED = 0;

	public static final String TEMP_TAG = "bak";

	/**
	 * These names are appended to StoragePaths.tempCadDataDir when the stages build their paths.
	 */
	public static String FILE_RECORD = "record.data";
	public static String FILE_PLAY = "play.data";
	public static String FILE_BIANSHENG = "biansheng.data";
	public static String FILE_MEIHUA = "meihua.data";
	 VoiceChangeTask mSoundCrack;
	 WavRecorder mSoundMixer1;
	 AudioProcTask mSoundMeiHua;
	 MutilSoundListener mIMutilSoundListener;
	private VoiceType mECrackType;
	private EmptyHolder mSoundParamter;
	private DenoiseTask mNoise;
	/**
	 * Created in the constructor, so the manager must be built on a thread with a Looper; all
	 * listener calls then run on that thread.
	 */
	SoundHandler mMyHandler;
	private VolAmplifier mVolAmplifier = null;
	private UploadItem mUploadItem;
	/**
	 * Grows by 100 for each finished stage; listeners add this offset to every progress value.
	 */
	long mCurrentSize;
	long mTotalSize;
	boolean mIsEQSpeex = false;
	private float mMusicMean = 0.0f;
	private boolean mIsBianSheng;
	private boolean mIsMeiHua;
	int mBeautifyType;

	/**
	 * Defaults are the Tomcat voice type and a total of 100, until start() recomputes the total.
	 */
	public MutilSoundMgr(UploadItem uploadItem) {
		mECrackType = VoiceType.Tomcat;
		mTotalSize = 100;
		mUploadItem = uploadItem;
		mMyHandler = new SoundHandler(this);
		mMusicMean = 0.0f;
	}

	private DenoiseListener getINoiseListener() {
		return new NoiseListener(this);
	}

	/**
	 * Last step of any chain that ends in beautification. It counts the stage, runs AudioData2Wav
	 * on meihua.data, then moves that file to the upload item's save path, creating the parent
	 * directory first. Success posts completed; a missing file or a failed rename posts an error
	 * with an empty message.
	 */
	final void handlerMeiHuaComplete() {
		mCurrentSize += 100;
		File mSourceFile = new File(StoragePaths.tempCadDataDir + FILE_MEIHUA);
		new AudioData2Wav(mSourceFile.getAbsolutePath(), true);
		File file = new File(mUploadItem.mFileSaveAbsolutePath);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (mSourceFile.exists() && mSourceFile.renameTo(file)) {
			mMyHandler.sendEmptyMessage(MY_COMPLETED);
		} else {
			// If the source file is missing or cannot be moved, an error is reported.
			mMyHandler.sendMessage(mMyHandler.obtainMessage(MY_ERROR, ""));
		}

	}

	private void handlerNoise() {
		// Denoises record.data; NoiseListener then calls luanch, so the chain chosen by the flags
		// runs after denoising.
		mNoise = new DenoiseTask(StoragePaths.tempCadDataDir + "record.data");
		DenoiseListener listener = getINoiseListener();
		mNoise.setListener(listener);
		mNoise.start();
	}

	/**
	 * Totals for the denoised path: 300, or 200 when only beautification follows.
	 */
	private void initSpeexTotalSize() {
		mTotalSize = 300;
		mCurrentSize = 0;

		if (mIsBianSheng == false && mIsMeiHua == false) {
			mTotalSize = 300;
		} else if (mIsBianSheng == true && mIsMeiHua == false) {
			mTotalSize = 300;
		} else if (mIsBianSheng == false && mIsMeiHua == true) {
			mTotalSize = 200;
		} else if (mIsBianSheng == true && mIsMeiHua == true) {
			mTotalSize = 300;
		}
	}

	/**
	 * Totals by flags: neither 100, change only 200, beautify only 100, both 300.
	 */
	private void initTotalSize() {
		mTotalSize = 200;
		mCurrentSize = 0;

		// 不变声也不美化
		if (mIsBianSheng == false && mIsMeiHua == false) {
			mTotalSize = 100;
		}
		// 变声不美化
		else if (mIsBianSheng == true && mIsMeiHua == false) {
			mTotalSize = 200;
		}
		// 不变声但美化
		else if (mIsBianSheng == false && mIsMeiHua == true) {
			mTotalSize = 100;
		}
		// 即变声也美化
		else if (mIsBianSheng == true && mIsMeiHua == true) {
			mTotalSize = 300;
		}

	}// initTotalSize

	/**
	 * With no voice change, record.data is beautified, even when beautify is off. Change only runs
	 * a voice change and then a mix of biansheng.data. Both runs a voice change and then
	 * beautifies biansheng.data.
	 */
	final void luanch() {
		if (mIsBianSheng == false && mIsMeiHua == false) {
			Log.e("soundfx", "不变声也不美化");
			startMeiHuaNotBiansheng(FILE_RECORD, mBeautifyType);
		} else if (mIsBianSheng == true && mIsMeiHua == false) {
			startBianshengNotMeihua(false);
		} else if (mIsBianSheng == false && mIsMeiHua == true) {
			startMeiHuaNotBiansheng(FILE_RECORD, mBeautifyType);
		} else if (mIsBianSheng == true && mIsMeiHua == true) {
			startBianshengAndMeiHua();
		}
	}

	private void startBianshengAndMeiHua() {
		startBianshengNotMeihua(true);
	}

	private void startBianshengNotMeihua(final boolean withMeiHua) {
        mSoundCrack = new VoiceChangeTask(mECrackType);
        mSoundCrack.setListener(new CrackListener(this, withMeiHua));
        mSoundCrack.start();
	}

	/**
	 * The task is enabled only when an upload item exists; it also receives this manager and the
	 * amplifier.
	 */
	final void startMeiHuaNotBiansheng(String fileName, int beautifyType) {
		mSoundMeiHua = new AudioProcTask(fileName, beautifyType);
		if (mUploadItem != null) {
			mSoundMeiHua.setEnabled(true);
		}
		mSoundMeiHua.setSoundMgr(this);
		mSoundMeiHua.setAmplifier(mVolAmplifier);
		mSoundMeiHua.setCallback(new MeiHuaListener(this));
		mSoundMeiHua.start();
	}

	/**
	 * Mixes the named temp file with play.data into localDir plus the upload item's file name, so
	 * mUploadItem must be non-null here.
	 */
	final void startMix(String nameFile) {
		String mFileName = mUploadItem.mFileName;
		mSoundMixer1 = new WavRecorder(
				StoragePaths.localDir + mFileName,
                StoragePaths.tempCadDataDir + nameFile,
                StoragePaths.tempCadDataDir + FILE_PLAY
				);
		mSoundMixer1.setSoundMgr(this);
		mSoundMixer1.setVolAmplifier(mVolAmplifier);
		mSoundMixer1.setListener(new MixListener(this));
		mSoundMixer1.startRecording();
	}

	private void startMixForBak(String nameFile, int beautifyType) {
		// The output name gets the TEMP_TAG suffix, and unlike startMix no amplifier is passed.
		String mFileName = mUploadItem.mFileName + TEMP_TAG;
		mSoundMixer1 = new WavRecorder(
                StoragePaths.localDir + mFileName,
                StoragePaths.tempCadDataDir + nameFile,
                StoragePaths.tempCadDataDir + FILE_PLAY
				);
		mSoundMixer1.setSoundMgr(this);
		mSoundMixer1.setListener(new MixBakListener(this));
		mSoundMixer1.startRecording();
	}

	/**
	 * Stops each task that was created and clears the denoise listener directly, since
	 * SoundHandler never touches the denoise task. It then posts cancel, so SoundHandler detaches
	 * the other listeners and calls onCancel.
	 */
	public void cancel() {
		if (mNoise != null) {
			mNoise.stop();
			mNoise.setListener(null);
		}
		if (mSoundMeiHua != null) {
			mSoundMeiHua.stop();
		}
		if (mSoundCrack != null) {
			mSoundCrack.stop();
		}
		if (mSoundMixer1 != null) {
			mSoundMixer1.stopRecording();
		}
		mMyHandler.sendEmptyMessage(MY_CANCEL);
	}

	public float getMusicMean() {
		return mMusicMean;
	}

	public long getTotalSize() {
		return mTotalSize;
	}

	public boolean isBiansheng() {
		return mIsBianSheng;
	}

	public boolean isMeiHua() {
		return mIsMeiHua;
	}

	public void setBeautifyType(int beautifyType) {
        mBeautifyType = beautifyType;
	}

	public void setBiansheng(boolean isBiansheng) {
		mIsBianSheng = isBiansheng;
	}

	/**
	 * A null type is ignored, keeping the previous one (Tomcat by default).
	 */
	public void setECrackType(VoiceType crackType) {
		if (crackType != null) {
            mECrackType = crackType;
		}
	}

	public void setIMutilSoundListener(MutilSoundListener mutilSoundListener) {
        mIMutilSoundListener = mutilSoundListener;
	}

	public void setIsBianSheng(boolean isBianSheng) {
		mIsBianSheng = isBianSheng;
	}

	public void setIsMeiHua(boolean isMeiHua) {
		mIsMeiHua = isMeiHua;
	}

	public void setMeiHua(boolean isMeiHua) {
		mIsMeiHua = isMeiHua;
	}

	public void setMusicMean(float musicMean) {
		mMusicMean = musicMean;
	}

	public void setSoundParamter(EmptyHolder param) {
		if (param != null) {
            mSoundParamter = param;
		}
	}

	public void setVolAmplifier(VolAmplifier amplifier) {
		mVolAmplifier = amplifier;
	}

	/**
	 * initTotalSize also resets mCurrentSize to 0 before the first stage is launched.
	 */
	public void start() {
		initTotalSize();
		luanch();
	}

}
