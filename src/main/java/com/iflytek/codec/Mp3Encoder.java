/*
 * Static bindings to the native lame library; no method takes a handle, so init, the encode calls,
 * encodeFlush and unInit all act on one encoder state held on the native side.
 */
package com.iflytek.codec;

public class Mp3Encoder {
    static {
        System.loadLibrary("lame");
    }

    public static native void testLameInC();

    public static native int init(int pcmSampleRate, int channelNum, int bitRate, int quality,int version);

    public static native int encodeBuffer(short[] left,short[] right, int lengthPCM, byte[] mp3Buffer);

    public static native int encodeBufferInterleaved(short[] aPcmBufferInterleaved, int numSamples, byte[] aMp3Buf);

    public static native int encodeFlush(byte[] mp3Buf);

    public static native int unInit();

    public static native int getPCMBufferSize();

    public static native int getMP3BufferSize();

}
