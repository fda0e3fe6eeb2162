/*
 * Per-sentence record of total tile width in pixels and duration in milliseconds.
 */
package com.iflytek.challenge.control;

public class TimedSegment {

	public TimedSegment(float width, long millisecond) {
		this.pixelWidth = width;
		this.durationMs = millisecond;

	}

	public float pixelWidth;
	public long durationMs;

}
