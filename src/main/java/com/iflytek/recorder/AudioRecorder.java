/*
 * Wraps Android AudioRecord for mono 16-bit microphone capture at a given rate and hands each read
 * of up to 1600 samples to the listener. Calls go startRecord, then repeated readRecordData, then
 * releaseRecord. The constructor throws IOException when AudioRecord does not reach
 * STATE_INITIALIZED.
 */
package com.iflytek.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

import java.io.IOException;

public class AudioRecorder {
	public final static int DEFAULT_SAMPLE_RATE = 22050;

	public short _channels = 1;
	public short _bitSamples = 16;
	private int _recordBufferSize = 0;
	private int _framePeriod = 0; /* 时长为TIMER_INTERVAL */
	private int _sampleRate = 0;
	private static final int TIMER_INTERVAL = 100;
	private final static int RECORD_BUFFER_TIMES_FOR_FRAME = 300;
	private int _readTotalCount = 0;

	private short[] _dataBuffer = null;
	private AudioRecord mAudioRecord;

	private boolean mIsReocrd;
	private IAudioRecorderListener mIAudioRecorderListener;

	public AudioRecorder(int sampleRate) throws IOException {
		_sampleRate = sampleRate;
		_bitSamples = 16;
		// For example, 22050 × 100 / 1000 = 2205 samples per 100 ms.
		_framePeriod = sampleRate * TIMER_INTERVAL / 1000;
		_recordBufferSize = _framePeriod * 300 * _bitSamples * _channels / 8;

		int minBufferSize = AudioRecord.getMinBufferSize(_sampleRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		
		if (_recordBufferSize < minBufferSize) {
			_recordBufferSize = minBufferSize;
		}
		
		// Whatever was computed above, the buffer passed to AudioRecord is 100 × 512 = 51200
		// bytes.
		_recordBufferSize = 100 * 512;
		
		mAudioRecord = new AudioRecord(AudioSource.MIC, _sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, _recordBufferSize);
		
		if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			throw new IOException();
        }
		
		_dataBuffer = new short[16000 / 10];
	}

	private void stopRecord() {
		if (mIsReocrd) {
			mIsReocrd = false;
			mAudioRecord.stop();
		}
	}
	
	/**
	 * 回调空数据，以使调用者能够释放
	 */
	public void appreciate() {
		if (mIAudioRecorderListener != null) {
			mIAudioRecorderListener.onRecordData(null, 0, 0);
		}
	}
	
	/**
	 * 读取数据
	 * @throws IOException 
	 */
	public void readRecordData() throws IOException {
		if (mAudioRecord != null) {
			// readSize counts samples, not bytes.
			int readSize = mAudioRecord.read(_dataBuffer, 0 , _dataBuffer.length);
			if (readSize > 0) {
				if (mIAudioRecorderListener != null) {
					mIAudioRecorderListener.onRecordData(_dataBuffer, 0, readSize);
				}
			} else {
				// 录音被中断
				if (mIsReocrd == true) {
					throw new IOException(
							"read() called on an occupied AudioRecord.");
				}
			}
		}
	}
	
	/**
	 * 释放录音资源
	 */
	public void releaseRecord() {
		stopRecord();
		
		// stopRecord has just cleared mIsReocrd, so release runs whenever an AudioRecord exists.
		if (!mIsReocrd && mAudioRecord != null) {
			mAudioRecord.release();
			mAudioRecord = null;
		}
	}
	
	/**
	 * 录音数据的回调
	 * @param listener
	 */
	public void setIAudioRecorderListener(IAudioRecorderListener listener) {
		mIAudioRecorderListener = listener;
	}
	
	public void startRecord() {
		if (mIsReocrd == false) {
			mAudioRecord.startRecording();
			mIsReocrd = true;
		}
	}
}
