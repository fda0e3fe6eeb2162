/*
 * Converts a frame size to seconds by dividing by 100, so 20 gives 0.2.
 */
package com.iflytek.codec;

public class NoiseFrameSize{
	public static float convertToSeconds(int frameSize){
		return frameSize / 100f;
	}
}
