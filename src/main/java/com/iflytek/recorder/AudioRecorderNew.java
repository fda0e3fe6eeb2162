/*
 * Captures mono 16-bit microphone audio through AudioRecord at a given rate, passing each read of
 * up to 1024 samples to the listener and reporting its format through getters. Reads happen only
 * between startRecord and releaseRecord. After release, start, stop and read do nothing.
 */
package com.iflytek.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

import java.io.IOException;

public class AudioRecorderNew {
	public final static int SAMPLE_RATE_44 = 44100;
	public final static int SAMPLE_RATE_22 = 22050;

	private short _channels = 1;
	private short _bitSamples = 16;
	private int _recordBufferSize = 0;
	private int _framePeriod = 0; /* 时长为TIMER_INTERVAL */
	private int _sampleRate = 0;
	private int _bitRate = 0;
	private static final int TIMER_INTERVAL = 100;
	private final static int RECORD_BUFFER_TIMES_FOR_FRAME = 300;

	private short[] _dataBuffer = null;
	private AudioRecord mAudioRecord;

	private boolean mIsReocrd;
	private IAudioRecorderListener mIAudioRecorderListener;
	private int _callBackBufferSize = 1024;

	public AudioRecorderNew(int sampleRate) throws IOException {
		_sampleRate = sampleRate;
		// Bits per second of the capture.
		_bitRate = _channels * sampleRate * _bitSamples;
		_framePeriod = (_sampleRate * TIMER_INTERVAL / 1000);
		// A fixed 100 × 512 = 51200-byte AudioRecord buffer.
		_recordBufferSize = 100 * 512;
		
		mAudioRecord = new AudioRecord(AudioSource.MIC, _sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, _recordBufferSize);
		
		if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED && mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			throw new IOException();
        }
		
		_dataBuffer = new short[_callBackBufferSize];
	}

	private void stopRecord() {
		if (mIsReocrd && mAudioRecord != null) {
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
	 * 获取比特率
	 */
	public int getBitRate() {
		// Recomputed on each call from the same fields; for example, 44100 × 1 × 16 = 705600.
		_bitRate = _sampleRate * _channels * _bitSamples;
		return _bitRate;
	}
	
	/**
	 * 获取采样精度
	 */
	public short getBitsamples() {
		return _bitSamples;
	}
	
	/**
	 * 获取回调的缓冲区的大小
	 */
	public int getCallbackbuffersize() {
		return _callBackBufferSize;
	}
	
	/**
	 * 获取声道数
	 */
	public short getChannels() {
		return _channels;
	}
	
	/**
	 * 获取默认采样率
	 */
	public int getDefaultSampleRate() {
		// Returns the rate given to the constructor.
		return _sampleRate;
	}
	
	/**
	 * 读取数据
	 * @throws IOException 
	 */
	public void readRecordData() throws IOException {
		// Nothing is read before startRecord or after release.
		if (mAudioRecord != null && mIsReocrd) {
			int readSize = mAudioRecord.read(_dataBuffer, 0 , _dataBuffer.length);
			// Any non-positive result while recording throws IOException, which the caller must
			// handle.
			if (readSize > 0) {
				if (mIAudioRecorderListener != null) {
					mIAudioRecorderListener.onRecordData(_dataBuffer, 0, readSize);
				}
			} else {
				// 录音被中断
				throw new IOException("read() called on an occupied AudioRecord.");
			}
		}
	}
	
	/**
	 * 释放录音资源
	 */
	public void releaseRecord() {
		stopRecord();
	
		// Released even if recording was never started.
		if (mAudioRecord != null) {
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
		if (mIsReocrd == false && mAudioRecord != null) {
			mAudioRecord.startRecording();
			mIsReocrd = true;
		}
	}
}
