/*
 * Static bindings to the native noise library; calls take no handle, so init and unInit bracket
 * one denoiser state shared by all callers.
 */
package com.iflytek.codec;

public class NoiseDenoise {
	static {
		System.loadLibrary("noise");
	}

	/** 初始化,每帧长度与帧率可配置 
	 *  aSampleRate 采样率
	 *  aFrameSize 每帧长度(毫秒单位)
	 *  */
	public static native int init(int aSampleRate, int aFrameSize);

	/** 降噪处理(有返回结果) */
	public static native short[] run(short[] data, int aLen);

	/** 降噪处理(直接替换原数据) */
	public static native int runWithByteArray(byte[] data, int aLen);

	/** 反初始化 */
	public static native int unInit();
}
