/*
 * Records microphone audio in fixed 0.1 s blocks, stamps each block with the attached player's
 * current time, and encodes it to AAC, MP3 and/or Speex on a second thread. startRecord opens an
 * AudioRecorder at 44100 or 22050 Hz and runs a record thread that keeps calling readRecordData.
 * Each read arrives in onRecordData, is converted to 22050 Hz if needed and is collected in
 * mPcmBuffer. A full block goes to the listener as PCM and is queued in mPcmDataList for the
 * encode thread, which passes encoded bytes to the listener. stopRecord ends the record thread
 * before the encode thread and only then releases the encoders.
 */
package com.iflytek.recorder;

import com.iflytek.codec.AACEncoder;
import com.iflytek.codec.Mp3Encoder;
import com.iflytek.codec.SpeexCodec;
import com.iflytek.pcm.NativeSampleRateConvert;
import com.iflytek.pcm.PcmLevelMatcher;
import com.iflytek.player.ICommonPlayInterface;
import com.iflytek.util.CpuInfo;
import com.iflytek.util.Util;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AdvanceRecorder implements IAudioRecorderListener {
	public static final float PCM_BLOCK_DURATION = 0.1f; // 一个PCM块0.1s
	/**
	 * 100 ms, passed with every AAC callback as the length of one block.
	 */
	private final int PCM_TIME = (int) (1000 * PCM_BLOCK_DURATION);
	/**
	 * 22050 × 0.1 = 2205 samples per block; SAMPLE_RATE is a compile-time constant, so its later
	 * declaration does not leave it zero here.
	 */
	private static final int PCM_BLOCK_LEN = (int) (AdvanceRecorder.SAMPLE_RATE * PCM_BLOCK_DURATION);
	public static final int SAMPLE_RATE = 22050;
	/**
	 * Player position in ms taken at the last read; blocks are stamped with it, and nothing is
	 * buffered while it is 0.
	 */
	private int mCurPlayTime = 0;
	private int mSampleRate = 0;
	private short[] mPcmBuffer = null;
	private int mPcmBufferFillSize = 0;
	boolean mCallbackMP3, mCallbackSpeex, mCallbackAAC;
	private Thread mRecordThread, mEncodeThread;
	private boolean mIsSpeexInit = false, mIsAAcInit = false;
	IRecorderDataInterface mListener = null;
	private ICommonPlayInterface mPlayer = null;
	AudioRecorder mRecorder = null;
	volatile boolean mKeepRecordFlag = false, mKeepEncodeFlag = false;
	
	public interface IRecorderDataInterface {
		public void onRecordMP3(byte[] data, int offset, int len, int time);
		public void onRecordSpeex(byte[] data, int offset, int len, int time);
		public void onRecordError();
		public void onRecordAAC(byte[] data, int offset, int len, int time, int mill);
		public void onRecordPcm(short[] data, int offset, int len, int time);
	}
	
	/**
	 * Synchronized list shared by the record thread, which appends, and the encode thread, which
	 * removes from the head; it is null when not recording.
	 */
	List mPcmDataList;
	
	
	public AdvanceRecorder(int sampleRate) {
		mCallbackMP3 = false;
		mCallbackSpeex = false;
		mCallbackAAC = true;
		mSampleRate = sampleRate;
	}
	
	private void doCallback(short[] data, int time) {
		mListener.onRecordPcm(data, 0, data.length, time);
		if (mPcmDataList != null) {
			// The raw block goes to onRecordPcm, while the queued copy is level-matched with
			// factor 1.5 first; mListener is expected to be set by now.
			short[] inData = PcmLevelMatcher.matchLevel(data, data, 1.5f);
			mPcmDataList.add(new PcmData(inData, time));
		}
	}
	
	final void doRecordErrorCallback() {
		if (mListener != null) {
			mListener.onRecordError();
		}
	}
	
	private void initAACEncode() {
		AACEncoder.init(352800, 1, SAMPLE_RATE, 16);
		mIsAAcInit = true;
	}
	
	private void initMP3Encoder() {
		Mp3Encoder.init(1, SAMPLE_RATE, 16, PCM_BLOCK_LEN, 5);
		mMP3Buffer = new byte[Mp3Encoder.getMP3BufferSize()];
	}
	
	private void initSpeexEncoder() {
		SpeexCodec.init(8);
		mIsSpeexInit = true;
	}
	
	private void startEncodeThread() {
		mEncodeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				int mTime = 0;
				// Runs until stopEncodeThread clears the flag; each pass takes the oldest block,
				// and it sleeps 5 ms when the queue is empty.
				while (mKeepEncodeFlag) {
					if (mListener == null) {
						continue;
					}
					
					if (mPcmDataList == null || mPcmDataList.size() == 0) {
						try {
							Thread.sleep(5);
							continue;
						} catch (InterruptedException e) {
						}
					}
						
					PcmData pcmData = null;
					short[] inData = null;
					
					if (mPcmDataList.size() > 0) {
						pcmData = (PcmData) mPcmDataList.get(0);
						mPcmDataList.remove(0);
						
						if (pcmData != null) {
							inData = pcmData.mData;
							mTime = pcmData.mTime;
						}
					}
					
					if (inData != null) {
						// Each format is encoded only while recording is still on, so blocks left
						// in the queue after stopRecord clears mKeepRecordFlag are drained without
						// output.
						if (mCallbackMP3 && mKeepRecordFlag && mListener != null) {
							int out = Mp3Encoder.encodeBuffer(inData, inData, inData.length, mMP3Buffer);
							if (out > 0 && mKeepRecordFlag && mListener != null ) {
								mListener.onRecordMP3(mMP3Buffer, 0, out, mTime);
							}
						}
						
						if (mCallbackSpeex && mKeepRecordFlag && mListener != null) {
							byte[] dataSpeex = SpeexCodec.encodeMore(inData);
							if (mKeepRecordFlag && dataSpeex != null && dataSpeex.length > 0 && mListener != null) {
								mListener.onRecordSpeex(dataSpeex, 0, dataSpeex.length, mTime);
							}
						}
						
						if (mCallbackAAC && mKeepRecordFlag && mListener != null) {
							byte[] dataAAC = AACEncoder.encodeShort(inData);
							if (mKeepRecordFlag && dataAAC != null && dataAAC.length > 0 && mListener != null) {
								mListener.onRecordAAC(dataAAC, 0, dataAAC.length, mTime, PCM_TIME);
							}
						}
					}
				}
			}
		});
		
		mKeepEncodeFlag = true;
		mPcmDataList = Collections.synchronizedList(new LinkedList());
		
		if (!CpuInfo.getInstance().isPowerful()) {
			mEncodeThread.setPriority(Thread.NORM_PRIORITY + 2);
		}

		mEncodeThread.start();
	}
	
	
	private void stopEncodeThread() {
		// Joining before the list is cleared means the thread no longer reads it when it is set to
		// null.
		mKeepEncodeFlag = false;
		try {
			if (mEncodeThread != null) {
				mEncodeThread.join();
			}
		} catch (InterruptedException e) {
		}
		
		if (mPcmDataList != null) {
			mPcmDataList.clear();
			mPcmDataList = null;
		}
	}
	
	private void unInitAACEncoder() {
		if (mIsAAcInit) {
			AACEncoder.uninit();
			mIsAAcInit = false;
		}
	}
	
	private void unInitMP3Encoder() {
		Mp3Encoder.unInit();
	}
	
	private void unInitSpeexEncoder() {
		if (mIsSpeexInit) {
			SpeexCodec.unInit();
			mIsSpeexInit = false;
		}
	}
	
	// 22k转换
	@Override
	public void onRecordData(short[] data, int offset, int size) {
		// At 44100 Hz each read is halved to 22050 Hz so blocks always match SAMPLE_RATE; for
		// example, 1600 read samples become 800, and size is halved to match.
		if (mSampleRate == 44100) {
			NativeSampleRateConvert.init();
			
			byte[] data441 = Util.short2byte(data, size);
			byte[] data44 = NativeSampleRateConvert.convert44KTo22K(data441, data441.length);
			data = Util.byteArray2shortArray(data44, data44.length);
			
			NativeSampleRateConvert.uninit();
			size /= 2;
		}
		
		if (mPlayer != null) {
			mCurPlayTime = mPlayer.getMillCurrentTime();
		}
		
		// Data is taken only while a player reports a positive time, so nothing is buffered before
		// playback starts or when no player is set.
		if (null != mPcmBuffer && data != null && size > 0 && mCurPlayTime > 0	) {
			// Copies min(free space, size); for example, with 2000 samples filled and size 1600,
			// 205 samples complete the block, the block is sent, and the other 1395 start a new
			// buffer.
			int spaceLen = PCM_BLOCK_LEN - mPcmBufferFillSize;
			if (spaceLen >= size) {
				spaceLen = size;
			}
			
			if (spaceLen > 0) {
				System.arraycopy(data, offset, mPcmBuffer, mPcmBufferFillSize, spaceLen);
				mPcmBufferFillSize += spaceLen;
			}
			
			if (mPcmBufferFillSize >= PCM_BLOCK_LEN) {
				doCallback(mPcmBuffer, mCurPlayTime);
				// A fresh array is used because the full one was handed to onRecordPcm and the
				// encode queue.
				mPcmBuffer = new short[PCM_BLOCK_LEN];
				
				mPcmBufferFillSize = 0;
				int remainLen = size - spaceLen;
				if (remainLen > 0) {
					System.arraycopy(data, offset + spaceLen, mPcmBuffer, 0, remainLen);
					mPcmBufferFillSize += remainLen;
				}
			}
		}
	}
	
	/**
	 * 是否同时回调AAC, 默认回调
	 * @param callback
	 */
	public void setCallbackAAC(boolean callback) {
		mCallbackAAC = callback;
	}
	public void setCallbackMP3(boolean callback) {
		mCallbackMP3 = callback;
	}
	
	/**
	 * 是否同时回调Speex, 默认不回调
	 * @param callback
	 */
	public void setCallbackSpeex(boolean callback) {
		mCallbackSpeex = callback;
	}
	
	/**
	 * 设置录音数据回调
	 * @param listener
	 */
	public void setListener(IRecorderDataInterface listener) {
		mListener = listener;
	}
	
	/**
	 * 设置播放器
	 * @param player
	 */
	public void setPlayer(ICommonPlayInterface player) {
		mPlayer = player;
	}
	
	/**
	 * 开始录音
	 * 
	 */
	public void startRecord() {
		// Allocated here and nulled in stopRecord; onRecordData ignores data while it is null.
		if (mPcmBuffer == null) {
			mPcmBuffer = new short[PCM_BLOCK_LEN];
		}
		
		mCurPlayTime = 0;
		mPcmBufferFillSize = 0;
		
		// The rate given to the constructor is replaced here by the device's rate.
		if (Util.is44SampleRateDevice()) {
			mSampleRate = 44100;
		} else {
			mSampleRate = SAMPLE_RATE;
		}
		try {
			mRecorder = new AudioRecorder(mSampleRate);
		} catch (IOException e) {
			// On failure the error callback fires and mRecorder is not assigned.
			doRecordErrorCallback();
		}
		
		if (mRecorder != null ) {
			mRecorder.setIAudioRecorderListener(this);
			mKeepRecordFlag = true;
			
			// Encoders are set up before the encode thread starts, so the first queued block can
			// be encoded.
			if (mCallbackMP3) {
				initMP3Encoder();
			}
			
			if (mCallbackSpeex) {
				initSpeexEncoder();
			}
			
			if (mCallbackAAC) {
				initAACEncode();
			}
			
			startEncodeThread();
			
			mRecordThread = new Thread(new Runnable() {
				@Override
				public void run() {
					if (mRecorder != null) {
						mRecorder.startRecord();
					}
					
					while (mKeepRecordFlag) {
						try {
							// Each call reads from AudioRecord and feeds onRecordData on this
							// thread; a read error reports onRecordError and the loop goes on.
							mRecorder.readRecordData();
						} catch (IOException e) {
							doRecordErrorCallback();
						}
					}
				}
			});
			
			mRecordThread.start();
		}
	}
	
	/**
	 * 停止录音
	 */
	public void stopRecord() {
		// Order: end the record thread, release the recorder, join the encode thread, then release
		// the encoders, so no encoder is released while a thread may still call it.
		mKeepRecordFlag = false;

		if (mRecordThread != null) {
			try {
				mRecordThread.join();
			} catch (InterruptedException e) {
			}
		}
		
		if (mRecorder != null) {
			mRecorder.releaseRecord();
			mRecorder = null;
		}
		
		stopEncodeThread();
		
		mPcmBuffer = null;
		
		if (mCallbackMP3) {
			unInitMP3Encoder();
		}
		
		if (mCallbackSpeex) {
			unInitSpeexEncoder();
		}
		
		if (mCallbackAAC) {
			unInitAACEncoder();
		}
	}
	
	/**********************************MP3 start**********************************/
	byte[] mMP3Buffer = null;
	/**********************************MP3 end**********************************/
}
