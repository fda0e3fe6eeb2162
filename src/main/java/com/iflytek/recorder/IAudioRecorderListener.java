/*
 * Receives each chunk of 16-bit samples read from the microphone.
 */
package com.iflytek.recorder;

public interface IAudioRecorderListener {
	void onRecordData(short[] data, int offset, int len);
}
