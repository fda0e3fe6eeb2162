/*
 * Declares two native gain routines, one for byte PCM buffers and one for short PCM buffers,
 * backed by the Amplifier native library that loads when the class initializes.
 */
package com.iflytek.pcm.util;

public class Amplifier
{
	public native static byte[] amplifyByte(byte[] input, int effectType, float k1);

	public native static short[] amplifyShort(short[] input, int effectType, float k1);
	
	static {
		System.loadLibrary("Amplifier");
	}
	
}
