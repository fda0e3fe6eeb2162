/*
 * DataItem that also carries a playback timestamp; the four-argument constructor passes an offset
 * and length so the item covers part of the array.
 */
package com.iflytek.ihou.live.player;

public class iHouAudioDataItem extends DataItem {
	/**
	 * The play thread subtracts byte counts divided by bytesPerMs from it, treating it as
	 * milliseconds.
	 */
	private double timestamp = 0;

	public iHouAudioDataItem(byte[] data, double timestamp) {
		super(data);
		this.timestamp = timestamp;
	}

	public iHouAudioDataItem(byte[] data, int offset, int len, double timestamp) {
		super(data, offset, len);
		this.timestamp = timestamp;
	}

	public double getTimestamp() {
		return timestamp;
	}
}
