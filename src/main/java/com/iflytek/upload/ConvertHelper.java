/*
 * Turns a PCM recording into an MP3 file on a background encoder thread, while a reader pulls
 * finished MP3 bytes from the growing file. startConvert takes the MP3 and progress-file paths
 * from the source path, or uses those set earlier by setExport. It then opens the MP3 file for
 * appending, reads the saved processed size and the PCM size, and starts the thread only if work
 * remains. The processed size, the PCM size and the run flag together decide isConvertOver, which
 * getBuffer uses to tell a reader to wait, stop or treat its chunk as the end. stopConvert clears
 * the run flag and closes the shared file.
 */
package com.iflytek.upload;

import com.iflytek.codec.Mp3Encoder;
import com.iflytek.util.MusicLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 这个类封装了轻量级的mp3的编码库，内部开了个独立的线程去做的这个事情.
 * 使用本帮助类就是为了将pcm编码为mp3格式的数据.
 * 也就是说，每次上传之前，要有个mp3转码的这个过程.
 */
public class ConvertHelper {

	// 由本地的pcm文件路径得到的mp3文件路径.
	String mMp3FilePath;
	/**
	 * Set only by setExport; in the default mode it stays null.
	 */
	String mMp3CompleteFilePath;

	// pcm文件的大小.
	long mPcmFileSize;

	// 要转换的pcm文件的路径.
	String mPcmFilePath;

	// 此文件总是用读写的访问模式打开.
	RandomAccessFile mMp3File;

	// 在转码过程中，用于写转码进度的文本文件.
	String mConfigFilePath;

	// 已经处理的pcm的数据块的大小.
	long mAlreadyProcessSize;
	/**
	 * Set true just before the encoder thread starts and false by stopConvert; isConvertOver
	 * reports completion only while it is false.
	 */
	boolean mConvertThreadRunFlag = false;

	/**
	 * 51200 bytes, passed to Mp3Encoder.init as its buffer-size argument; the real array sizes are
	 * asked of the encoder afterwards.
	 */
	private final int mPcmBufferSize = 5 * 10240;

	// mp3编码线程的编码后的缓存buffer.
	byte[] outputBuffer;

	// 是否是外存储模式.
	private boolean mIsExport = false;

	// Mp3格式转换的进度监听器实例，供提供服务者和使用者数据交换.
	ConvertProgressListener mConvertProgressListener = null;

	public ConvertHelper() {
	}

	/**
	 * Joins each pair of bytes little-endian into one 16-bit sample, so 0x34,0x12 gives 0x1234 and
	 * 0xFF,0xFF gives -1; only the first mBufferRead bytes are used and an odd last byte is
	 * dropped.
	 */
	final short[] byteArray2shortArray(byte[] mBuffer, int mBufferRead) {
		short[] shortBuffer = new short[mBufferRead / 2];
		for (int i = 0; i < mBufferRead / 2; i++)
			shortBuffer[i] = (short) ((int) (mBuffer[i * 2] & 0xff) + (((int) mBuffer[i * 2 + 1] << 8) & 0xff00));
		return shortBuffer;
	}

	private long getAlreadyProcessSize() {
		// Falls back to 44 when the progress file is missing or empty, or when its first line is
		// not a whole number; only that first line is read.
		long processSize = 44;
		File processSizeFile = new File(mConfigFilePath);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(processSizeFile));
			String tempString = null;
			// 读取配置文件的第一行，即已处理的大小.
			if ((tempString = reader.readLine()) != null) {
				processSize = Long.parseLong(tempString);
				return processSize;
			}
		} catch (Exception e) {
			MusicLog.printLog("iHouPkClient", e);
			return 44;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return 44;
	}

	/**
	 * Replaces the whole progress file with the count as decimal text, the format
	 * getAlreadyProcessSize parses back; returns false only if opening or writing throws, since a
	 * failed close is ignored.
	 */
	final boolean writeAlreadyProcessSize(long alreadyProcessSize) {
		boolean resultFlag = false;
		File processSizeFile = new File(mConfigFilePath);
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(processSizeFile));
			writer.write("" + alreadyProcessSize);
			resultFlag = true;
			return resultFlag;
		} catch (Exception e) {
			MusicLog.printLog("iHouPkClient", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e1) {
				}
			}
		}
		return resultFlag;
	}

	/**
	 * Reads at most partBuffer.length bytes from the shared MP3 file; returns -1 at end of file
	 * and 0 when the seek or read throws, and getBuffer treats both as nothing yet available.
	 */
	private int getBufferFromFile(byte[] partBuffer, long beginPosition) {
		int bytesRead = 0;
		try {
			mMp3File.seek(beginPosition);
			bytesRead = mMp3File.read(partBuffer);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
			// 如果读取过程出错，那么就返回0.
		}
		return bytesRead;
	}

	/**
	 * A missing file gives 0, which isConvertOver compares against the processed size (44 by
	 * default), so no encoder thread is started.
	 */
	private long getPcmFileSize() {
		long filesize = 0;
		File fileToCheck = new File(mPcmFilePath);
		if (fileToCheck.exists()) {
			filesize = fileToCheck.length();
		}
		return filesize;
	}

	private void startConvertThread() {
		// Init Lame
		int num_channels = 1;
		int in_samplerate = 22050;
		int out_bitrate = 64;
		int mode = 5; // Encode Mode
		// 初始化提供的数据给编码库.
		Mp3Encoder.init(num_channels, in_samplerate, out_bitrate, mPcmBufferSize, mode);
		// Array sizes come from the encoder rather than from mPcmBufferSize, and are queried only
		// after init.
		int bufferSize = Mp3Encoder.getPCMBufferSize();
		int MP3BufferSize = Mp3Encoder.getMP3BufferSize();
		byte[] buffer = new byte[bufferSize];
		outputBuffer = new byte[MP3BufferSize];
		// Raised before the thread starts so isConvertOver cannot report the job done in the gap
		// before the thread begins.
		mConvertThreadRunFlag = true;
		// The runnable receives this helper and the PCM input buffer, so it shares the helper's
		// fields.
		new Thread(new Mp3EncodeRunnable(this, buffer)).start();
	}

	/**
	 * 得到转码后的mp3的buffer数据的接口(java层供服务器调用).
	 * 
	 * @param mp3BufferToGet
	 *            存储返回的buffer数据的数组.
	 * @param beginPosition
	 *            得到数据的开始位置.
	 * @return GetBufferResult 封装了转码后的接口的buffer数据结构.
	 */
	public GetBufferResult getBuffer(byte[] mp3BufferToGet, long beginPosition) {
		GetBufferResult bufferResult = new GetBufferResult();
		// Stays EKnowErr with size 0 when the MP3 file was never opened or reading its length
		// throws, for example after stopConvert closed it.
		bufferResult.mRetCode = EGetMp3BufferRet.EKnowErr;
		bufferResult.mBufferSize = 0;
		if (mMp3File != null) {
			try {
				// Locking the file keeps the length check, seek and read together against any
				// other code that locks the same object.
				synchronized (mMp3File) {
					long Mp3FileSize = mMp3File.length();
					// At or past the current end: EExceed once encoding is over, otherwise
					// EWaiting for more output.
					if (beginPosition >= Mp3FileSize) {
						if (isConvertOver()) {
							bufferResult.mRetCode = EGetMp3BufferRet.EExceed;
						} else {
							bufferResult.mRetCode = EGetMp3BufferRet.EWaiting;
						}
						return bufferResult;
					} else {
						int getBufferResult = getBufferFromFile(mp3BufferToGet, beginPosition);
						if (getBufferResult > 0) {
							// 有buffer数据返回.
							bufferResult.mBufferSize = getBufferResult;
							// 如果编码已经完成了，且本次得到的buffer的结束地址等于文件大小的，则可以认为已经上传而完成了.
							if (isConvertOver()) {
								// Example: length 1000, start 900 and 100 bytes read reach 1000,
								// so the reader gets EEof; while encoding continues, the same
								// chunk is ESuccess.
								if (getBufferResult + beginPosition >= Mp3FileSize) {
									bufferResult.mRetCode = EGetMp3BufferRet.EEof;
								} else {
									bufferResult.mRetCode = EGetMp3BufferRet.ESuccess;
								}
							} else {
								bufferResult.mRetCode = EGetMp3BufferRet.ESuccess;
							}
							// 当buffer数据异常的时候，由服务器自己进行等待数据的完成.
						} else {
							bufferResult.mRetCode = EGetMp3BufferRet.EWaiting;
						}
						return bufferResult;
					}
				}
			} catch (IOException e) {
				MusicLog.printLog("iHouPkClient", e);
				return bufferResult;
			}
		}
		return bufferResult;
	}

	/**
	 * 根据pcm文件的大小估计mp3文件的大小.
	 * 
	 * @return 估计出的Mp3文件的大小.
	 */
	public long getEstimateMp3FileSize() {
		// Scales the PCM size linearly: 451584 bytes gives 10.0 times 8192, an estimate of 81920
		// bytes.
		float mp3Rate = 8 * 1024;
		long estimateMP3FileSize = (long) ((float) (mPcmFileSize / 45158.4) * mp3Rate);
		return estimateMP3FileSize;
	}

	/**
	 * 表示当前的pcm的编码转换是否完成.
	 * 
	 * @return true 完成编码过程.
	 */
	public boolean isConvertOver() {
		// Processed size may reach or exceed the pcm size, such as a 44-byte file with no
		// progress, and that counts as done once the encode thread has written the tail.
		if (mPcmFileSize <= mAlreadyProcessSize && !mConvertThreadRunFlag) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 设置mp3转码信息的监听者类.
	 * 
	 * @param progressListener
	 */
	public void setConvertProgressListener(ConvertProgressListener progressListener) {
		mConvertProgressListener = progressListener;
	}

	/**
	 * 设置存储文件保存的模式是外保存模式还是内保存模式.
	 * 
	 * @param fileSaveFullName
	 *            要导出的序列mp3文件不包括尾部后缀名的文件全名.
	 *            例如/mnt/sdcard/ihou/export/local_20101008.mp3是原wav
	 *            /mnt/sdcard/ihou/export/local_20101008.wav文件在转换转换成mp3格式
	 *            输出到/mnt/sdcard/ihou/export/local_20101008 中.
	 */
	public void setExport(String fileSaveFullName) {
		// Must run before startConvert, which builds paths only when this flag is false; '/a/b'
		// yields '/a/b.mp3.ihoudata' for the MP3 being written, '/a/b.mp3' for the finished name
		// and '/a/b.cfg' for progress.
		mIsExport = true;
		this.mMp3FilePath = fileSaveFullName + ".mp3.ihoudata";
		mMp3CompleteFilePath = fileSaveFullName + ".mp3"; // 最终完成的mp3文件的名字.
		mConfigFilePath = fileSaveFullName + ".cfg";
	}

	/**
	 * 开始根据给定的源pcm文件做转换.
	 */
	public void startConvert(String pcmFilePathToOpen) {
		this.mPcmFilePath = pcmFilePathToOpen;
		// Default mode: 'x.pcm' gives 'x.pcm.mp3' and 'x.pcm.cfg' next to the source file.
		if (mIsExport == false) {
			// 当不是外保存模式的时候.
			mMp3FilePath = pcmFilePathToOpen + ".mp3";
			mConfigFilePath = pcmFilePathToOpen + ".cfg";
		}

		try {
			// Mode "rw" creates the file if absent; seeking to its end keeps output from an
			// earlier run and places new writes after it.
			mMp3File = new RandomAccessFile(mMp3FilePath, "rw");
			mMp3File.seek(mMp3File.length());
		} catch (Exception ex) {
			// On failure mMp3File keeps its earlier value (null on first use), so getBuffer
			// reports EKnowErr and no thread starts.
			return;
		}

		// 读取转换的配置文件.
		mAlreadyProcessSize = getAlreadyProcessSize();
		mPcmFileSize = getPcmFileSize();
		// Both sizes must be loaded first; with no progress file the processed size is 44, so a
		// PCM file larger than that starts the thread.
		if (isConvertOver() == false) {
			// 将pcm转换为mp3的压缩格式.
			startConvertThread();
		}
	}

	/**
	 * 强制停止转换过程.
	 */
	public void stopConvert() {
		// Cleared before closing so isConvertOver can report done; the field keeps the closed
		// file, so later getBuffer calls hit an IOException and return EKnowErr.
		mConvertThreadRunFlag = false;
		if (mMp3File == null) {
			return;
		}
		try {
			mMp3File.close();
		} catch (IOException e) {
		}
	}

	/**
	 * 将原始的pcm或者wav格式数据转换为mp3数据的转码进度监听者.
	 */
	public interface ConvertProgressListener {
		void onProgress(int encodePercent);

		void onComplete(String mP3FilePath, String mP3CompleteFilePath, String mConfigFilePath);
	}

	public enum EGetMp3BufferRet {
		EKnowErr, // 未知错误
		ESuccess, // 成功返回.
		EWaiting, // 表示当前的还在转换中
		EExceed, // 超过了最大上线
		EEof // 文件结束.
	}

	/**
	 * 要封装的用于服务器得到对应buffer数据的结果类.
	 */
	public static class GetBufferResult {
		EGetMp3BufferRet mRetCode; // 转换得到buffer数据的结果.
		int mBufferSize;
	}
}
