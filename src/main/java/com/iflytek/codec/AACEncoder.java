/*
 * Static bindings to the native aac-encoder library; no call takes a handle, so init configures
 * one encoder that encode and encodeShort use until uninit.
 */
package com.iflytek.codec;

public class AACEncoder {
    static {
        System.loadLibrary("aac-encoder");
    }

    //编码一帧数据
    public static native byte[] encode(byte[] frame);
    public static native byte[] encodeShort(short[] frame);

    //初始化编码器
    public static native void init(int sampleRateInHz, int channels,
                                   int bitsPerSample, int byteSizePerBlock);
    // 反初始化
    public static native void uninit();

    // 获取读取block的大小
    public static native int getReadBlockSize();
}
