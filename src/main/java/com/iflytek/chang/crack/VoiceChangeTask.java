/*
 * Applies an echo or voice-change effect to a fixed recording file on a worker thread, writing to
 * a fixed output file. run() installs a VoiceChangeProgressListener on VoiceChanger. That listener
 * posts progress and a single completion through VoiceChangeHandler to the ChangeCallback. stop()
 * marks the task cancelled, deletes the output, waits for the worker and posts cancel. The
 * VoiceChanger listener is set through a static call, so the task clears it on construction and on
 * stop.
 */
package com.iflytek.chang.crack;

import android.util.Log;

import com.iflytek.download.entity.StoragePaths;
import com.iflytek.voicechange.EchoProgressListener;
import com.iflytek.voicechange.VoiceChanger;

import java.io.File;

/**
 * 语音美化，有语音变声和回声处理两种效果
 * 
 */
public class VoiceChangeTask implements Runnable {

	// 处理完成标志，避免重复通知完成
	boolean finished = false;
	/** 效果 */
	private VoiceType effect;

	private Thread worker;
	private boolean cancelled;
	private boolean running;

	/** 变声处理结果文件 */
	private File outputFile;

	/** 唱的音文件 */
	File recordFile;

	VoiceChangeHandler handler = new VoiceChangeHandler(this);

	/**
	 * 异步调用的回调接口，回调通过Handler分发
	 * 
	 * 回调的顺序为 onProgress... onComplete | onError | onCancel
	 * 
	 * @see ChangeCallback#onProgress(double)
	 * @see ChangeCallback#onComplete()
	 * @see ChangeCallback#onError(String)
	 * @see ChangeCallback#onCancel()
	 */
	ChangeCallback listener;

	public VoiceChangeTask(VoiceType effect) {
		this.effect = effect;
		this.cancelled = false;
		recordFile = new File(StoragePaths.tempCadDataDir + "record.data");
		outputFile = new File(StoragePaths.tempCadDataDir + "biansheng.data");
		// Clears any listener left by an earlier task, so it cannot report into this one.
		VoiceChanger.setIVoiceChangeListener(null);
	}

	private EchoProgressListener createListener() {
		return new VoiceChangeProgressListener(this);
	}

	public void start() {
		running = true;
		worker = new Thread(this);
		worker.start();
	}

	public void setListener(ChangeCallback callback) {
		this.listener = callback;
	}

	public void stop() {
		running = false;
		cancelled = true;
		if (outputFile.exists())
			outputFile.delete();
		// Must follow start(). join blocks until run() returns before cancel code 3 is posted and
		// the library handler is stopped.
		worker.interrupt();
		try {
			worker.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(3);
		VoiceChanger.stopHandler();
		VoiceChanger.setIVoiceChangeListener(null);
	}

	@Override
	public void run() {
		VoiceChanger.setIVoiceChangeListener(createListener());
		// Only Playback, Kid and Tomcat do any work. For the other effects no file is written and
		// no callback is posted. The echo result code is only logged.
		if (effect == VoiceType.Playback) {
			int result = VoiceChanger.addEcho(recordFile.getAbsolutePath(),
					outputFile.getAbsolutePath());
			Log.v("VoiceDebug", "回声处理效果  = " + result);
		} else if (effect == VoiceType.Kid) {
			if (!cancelled) {

				VoiceChanger.voiceChangeOnFile(
						recordFile.getAbsolutePath(),
						outputFile.getAbsolutePath(), 7, 0);
			}
		} else if (effect == VoiceType.Tomcat) {

			// Same call as the Kid branch, but without the cancelled check.
			VoiceChanger.voiceChangeOnFile(
					recordFile.getAbsolutePath(),
					outputFile.getAbsolutePath(), 7, 0);
		}

	}

}
