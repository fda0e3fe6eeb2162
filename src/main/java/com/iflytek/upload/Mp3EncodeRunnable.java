/*
 * Encodes a PCM audio file into MP3 on a background thread, sharing its progress and output
 * through a ConvertHelper. Each pass seeks to the helper's processed offset, reads one buffer,
 * encodes it into the helper's output buffer, appends the result to the MP3 file, records the new
 * offset and reports percentage progress. Once the offset reaches the PCM size, the encoder is
 * flushed; if that yields bytes, they are appended and the completion listener is called. The run
 * flag is then cleared and the encoder released.
 */
package com.iflytek.upload;

import com.iflytek.codec.Mp3Encoder;
import com.iflytek.util.MusicLog;

import java.io.IOException;
import java.io.RandomAccessFile;

class Mp3EncodeRunnable implements Runnable {
	
	// pcm 转成mp3 的buffer
	final byte[] readBuffer;
	final ConvertHelper helper;

	Mp3EncodeRunnable(ConvertHelper helper, byte[] readBuffer) {
		this.helper = helper;
		this.readBuffer = readBuffer;
	}

	/**
	 * 将wav音频数据文件读取到mp3中
	 * 
	 */
	@Override
	public void run() {
		try {
			
			RandomAccessFile mPcmFile = new RandomAccessFile(helper.mPcmFilePath, "r");
			
			while (helper.mConvertThreadRunFlag) {
				// Seeking to the shared offset on every pass keeps each read aligned with
				// mAlreadyProcessSize, which this loop advances.
				mPcmFile.seek(helper.mAlreadyProcessSize);
				int readLen = mPcmFile.read(readBuffer);
				short[] inBuffer = helper.byteArray2shortArray(readBuffer, readLen);

				int nOutputSize = Mp3Encoder.encodeBuffer(inBuffer, inBuffer,
						inBuffer.length, helper.outputBuffer);
				helper.mAlreadyProcessSize += readLen;
				MusicLog.printLog("gqshi---mAlreadyProcessSize", "" + helper.mAlreadyProcessSize);
				if (nOutputSize > 0) {
					try {
						// Locking on the MP3 file keeps the append and the recorded offset
						// together against other code using the same file; the offset is stored
						// only after its bytes are written.
						synchronized (helper.mMp3File) {
							helper.mMp3File.seek(helper.mMp3File.length());
							helper.mMp3File.write(helper.outputBuffer, 0, nOutputSize);
							helper.writeAlreadyProcessSize(helper.mAlreadyProcessSize);
							MusicLog.printLog("gqshi---", helper.mAlreadyProcessSize + "  over");
						}
					} catch (IOException e) {
						MusicLog.printLog("iHouPkClient", e);
					}
				}

				int nProgress = 0;
				if (helper.mPcmFileSize != 0) {
					// Example: 441000 of 882000 bytes processed gives 50; the zero check avoids
					// dividing by an unknown size.
					nProgress = (int) (helper.mAlreadyProcessSize * 100 / helper.mPcmFileSize);
				}
				if (helper.mConvertProgressListener != null) {
					helper.mConvertProgressListener.onProgress(nProgress);
				}

				// Once all input is consumed, the encoder tail is flushed and then the flag is
				// cleared, so the loop ends after this pass and getBuffer sees the file complete.
				if (helper.mAlreadyProcessSize >= helper.mPcmFileSize) {
					MusicLog.printLog("gqshi---", "complete");
					int nFlushResult = Mp3Encoder.encodeFlush(helper.outputBuffer);
					if (nFlushResult > 0) {
						try {
							synchronized (helper.mMp3File) {
								helper.mMp3File.seek(helper.mMp3File.length());
								helper.mMp3File.write(helper.outputBuffer, 0,
										nFlushResult);
								if (helper.mConvertProgressListener != null) {
									helper.mConvertProgressListener.onComplete(
											helper.mConfigFilePath, helper.mMp3FilePath, helper.mMp3CompleteFilePath);
								}
							}
						} catch (IOException e) {
							MusicLog.printLog("iHouPkClient", e);
						}
					}
					helper.mConvertThreadRunFlag = false;
				}
			}

			mPcmFile.close();
		} catch (IOException e) {
		}
		// Runs after the loop ends and also after an IOException from opening or reading the PCM
		// file.
		Mp3Encoder.unInit();
	}
}
