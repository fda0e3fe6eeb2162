/*
 * Static Java bindings to the native flvfilter library, which keeps its parsing state internally
 * between init and unInit. Two Java helpers turn the native sample-rate and sample-size codes into
 * numbers. Callers such as FlvDecoderWrapper check isAudioInfoReady before using them.
 */
package com.iflytek.codec;

public class FlvFilter {
    static {
        System.loadLibrary("flvfilter");
    }

    //初始化FLV
    public static native void init();

    //反初始化
    public static native void unInit();

    // 解析FLV头
    public static native int parseFileHeader(byte[] in, int length);

    // 过滤FLV头
    public static native byte[] filter(byte[] in, int inLen);


    public static native int getChannelCount();

    public static native double getDuration();

    public static native int getFormat();

    public static native int getSampleBits();

    private static native int getSampleRate();

    //获取音频采样率
    public static int getAudioSampleRate() {
        int sampleRate = 0;
        // Codes 0 to 3 map to 5500, 11000, 22000 and 44000; any other code leaves 0.
        switch (getSampleRate()) {
            case 0:
                sampleRate = 5500;
                break;
            case 1:
                sampleRate = 11000;
                break;
            case 2:
                sampleRate = 22000;
                break;
            case 3:
                sampleRate = 44000;
                break;
        }
        return sampleRate;
    }

    //获取采样字节数
    public static int getSampleBytes() {
        int sampleBytes = 0;
        // Code 0 gives 1 byte and code 1 gives 2; any other code leaves 0.
        switch (getSampleBits()) {
            case 0:
                sampleBytes = 1;
                break;
            case 1:
                sampleBytes=2;
                break;
        }
        return sampleBytes;
    }
    //返回1为准备就绪，可以获取相关音频信息；0为未就绪
    public static native int isAudioInfoReady();
}
