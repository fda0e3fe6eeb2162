/*
 * Holds one block of PCM samples with the player time stamped on it.
 */
package com.iflytek.recorder;

public class PcmData {
	public PcmData(short[] data, int time) {
		mData = data;
		mTime = time;
	}
	
	short[] mData;
	int mTime;
}
