/*
 * Runs an audio mixing job on a worker thread and reports back through TaskHandler. start() spawns
 * the thread. run() initialises AudioProcEngine, recreates the output file, resolves the music
 * mean and gains, then calls AudioProcEngine.process. Progress and completion arrive through
 * AudioProcListener, while init and I/O failures post error code 3. stop() halts the mix, waits
 * for the worker and posts cancel code 2. setSoundMgr must come before start because run reads
 * soundMgr without a null check.
 */
package com.iflytek.chang.crack;

import android.os.Message;

import cn.weldabex.ui.kickhall.activity.VolAmplifier;

import com.iflytek.audioproc.AmplifierFactory;
import com.iflytek.audioproc.AmplifierType;
import com.iflytek.audioproc.AudioProcEngine;
import com.iflytek.audioproc.IAudioProcObserver;
import com.iflytek.voicefx.MutilSoundMgr;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioProcTask implements Runnable {

	/** 混音模式 */
	private int mixMode;

	private Thread worker;
	private boolean enabled = true;

	/** 输入音频文件名 */
	private String fileName;
	private MutilSoundMgr soundMgr;
	private VolAmplifier amplifier;

	/**
	 * 异步调用的回调接口，回调通过Handler分发
	 * 
	 * 回调的顺序为 onProgress... onComplete | onError | onCancel
	 * 
	 * @see ProcessCallback#onProgress(double)
	 * @see ProcessCallback#onComplete()
	 * @see ProcessCallback#onError(String)
	 * @see ProcessCallback#onCancel()
	 */
	ProcessCallback callback;

	/**
	 * Handler() binds to the Looper of the thread that constructs the task, so callbacks run there
	 * and construction needs a Looper thread.
	 */
	TaskHandler handler = new TaskHandler(this);

	public AudioProcTask(String audio, int mode) {
		this.fileName = audio;
		this.mixMode = mode;
	}

	private void recreateFile(File file) {
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private IAudioProcObserver createObserver() {
		return new AudioProcListener(this);
	}

	public void start() {
		worker = new Thread(this);
		worker.start();
	}

	public void setAmplifier(VolAmplifier amp) {
		this.amplifier = amp;
	}

	public void setSoundMgr(MutilSoundMgr manager) {
		this.soundMgr = manager;
	}

	public void setCallback(ProcessCallback callback) {
		this.callback = callback;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Must follow start(), since worker is read here. join blocks the caller until run() has
	 * returned, so the cancel message is posted after the worker's own messages.
	 */
	public void stop() {
		AudioProcEngine.stopMix();
		worker.interrupt();
		try {
			worker.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(2);
	}

	@Override
	public void run() {
		// Uses 44100 Hz on devices the util check reports, and 22050 Hz otherwise. If init fails,
		// only error code 3 is posted and nothing is processed.
		if (AudioProcEngine.initEngine(Util.is44SampleRateDevice() ? 44100 : 22050)) {
			File file = new File(StoragePaths.tempCadDataDir + fileName);
			File fileMeihua = new File(StoragePaths.tempCadDataDir + MutilSoundMgr.FILE_MEIHUA);

			recreateFile(fileMeihua);

			// A stored mean of 0 means none has been computed yet. In that case it is derived from
			// the play file and cached in soundMgr, so later runs skip the calculation.
			float tmpMusicSM = soundMgr.getMusicMean();
			if (tmpMusicSM == 0) {// 如果没有自动计算背景音乐均值
				tmpMusicSM = AudioProcEngine.getMusicMean(StoragePaths.tempCadDataDir
						+ MutilSoundMgr.FILE_PLAY);
				soundMgr.setMusicMean(tmpMusicSM);
			}

			FileInputStream fileInput = null;
			BufferedInputStream bufferedInput = null;
			FileOutputStream outputStream = null;
			BufferedOutputStream output = null;
			FileInputStream is = null;
			BufferedInputStream myBufferedInput = null;
			try {
				fileInput = new FileInputStream(file);
				bufferedInput = new BufferedInputStream(fileInput);
				outputStream = new FileOutputStream(fileMeihua);
				output = new BufferedOutputStream(outputStream);

				// The output starts with 44 zero bytes, the size of a standard PCM WAV header, and
				// is flushed before its path is handed to the engine.
				byte[] wavHeader = new byte[44];
				output.write(wavHeader);
				output.flush();

				is = new FileInputStream(new File(StoragePaths.tempCadDataDir
						+ MutilSoundMgr.FILE_PLAY));
				myBufferedInput = new BufferedInputStream(is);

				AudioProcEngine.setIAudioProcObserver(createObserver());

				float amp_background = 1.0f;
				float amp_voice = 1.0f;

				// A volume of 10 keeps unity gain (1.0). Any other value asks the matching
				// amplifier for a gain from that volume and the measured mean.
				if (amplifier != null) {
					if (amplifier.mPlayVol != 10) {
						amp_background = AmplifierFactory.create(AmplifierType.PLAY_AMPLIFIER)
								.computeGain(amplifier.mPlayVol, tmpMusicSM);
						// A background gain at or below zero is raised to 0.1, so a computed -0.3
						// becomes 0.1. The voice gain has no such floor.
						if (amp_background <= 0) {
							amp_background = 0.1f;
						}
					}
					if (amplifier.mRecordVol != 10) {
						amp_voice = AmplifierFactory.create(AmplifierType.RECORD_AMPLIFIER)
								.computeGain(amplifier.mRecordVol, AudioProcEngine.getRecordSM());
					}
				}
				AudioProcEngine.setTmpPath(StoragePaths.tempDir);
				AudioProcEngine.process(StoragePaths.tempCadDataDir
						+ MutilSoundMgr.FILE_RECORD, StoragePaths.tempCadDataDir
						+ MutilSoundMgr.FILE_PLAY, fileMeihua.getAbsolutePath(), tmpMusicSM,
						AudioProcEngine.getRecordSM(), amp_background, amp_voice,
						AudioProcEngine.getRecordSMax(), mixMode);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Both I/O failures become error code 3, with the exception class name as the
				// message text.
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = "FileNotFoundException";
				handler.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = "IOException";
				handler.sendMessage(msg);
			} finally {
				// Reached only after a successful init, so each initEngine is paired with one
				// uninitEngine whether processing succeeded or threw.
				AudioProcEngine.uninitEngine();
				try {
					if (fileInput != null)
						fileInput.close();
					if (bufferedInput != null)
						bufferedInput.close();

					if (outputStream != null)
						outputStream.close();
					if (output != null)
						output.close();

					if (is != null)
						is.close();
					if (myBufferedInput != null)
						myBufferedInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			Message msg = Message.obtain();
			msg.what = 3;
			msg.obj = "音效美化库初始化失败！";
			handler.sendMessage(msg);
		}
	}

}
