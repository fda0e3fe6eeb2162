package com.iflytek.codec;

/**
 * Every decode and info call takes the handle returned by init. A negative handle signals failure
 * and must not be passed on.
 */
public class MP3DecoderEx {
    static {
        System.loadLibrary("mad");
    }


    // #################################################################################################################
    // Public Functions
    // #################################################################################################################

    /**
     * init Decoder
     *
     * @param bufferSize  输入缓冲区大小
     * @return 成功返回句柄；否则返回负数
     */
    public static native int init(int bufferSize);

    /**
     * decode MP3 to PCM
     *
     * @param handle  MP3句柄，通过init接口获得
     * @param inBuf   输入缓冲区
     * @param inLen   缓冲区的mp3数据长度
     * @param outBuf  输出缓冲区
     * @param isFinish   是否已经处理完成
     * @return 成功返回解码pcm数据的长度；否则返回负数
     */
    public static native int decode(int handle, byte[] inBuf, int inLen, byte[] outBuf, boolean isFinish);

    /**
     * decode MP3 to PCM
     *
     * @param handle  MP3句柄，通过init接口获得
     * @param inBuf   输入缓冲区
     * @param inLen   需要解码的字节长度
     * @param isFinish   是否已经处理完成
     * @return 返回byte数组
     */
    public static native byte[] decode(int handle, byte[] inBuf, int inLen, boolean isFinish);

    /**
     * uninit Decoder
     *
     * @param aHandle  MP3句柄，通过init接口获得
     * @return 默认返回Zero
     */
    public static native int unInit(int aHandle);

    // #################################################################################################################
    // Getting MP3 Audio Information
    // #################################################################################################################

    /**
     * get SampleRate(采样率) of current MP3 file
     * @param aHandle  MP3句柄
     * @return 成功返回采样率；否则返回负数
     */
    public static native int getSampleRate(int aHandle);

    /**
     * get BitDepth(采样字节数) of current MP3 file
     * @param aHandle  MP3句柄
     * @return 成功返回采样字节数；否则返回负数
     */
    public static native int getBitDepth(int aHandle);

    /**
     * get Channels Number of current MP3 file
     * @param aHandle  MP3句柄
     * @return 成功返回通道数；否则返回负数
     */
    public static native int getChannels(int aHandle);

    /**
     * get Length(ms) of current MP3 file
     * @param aHandle  MP3句柄
     * @param aFileSize  MP3文件大小，单位为字节
     * @return 成功返回MP3文件的长度(毫秒)；否则返回负数
     */
    public static native float getDuration(int aHandle, long aFileSize);

    /**
     * 获取当前解码数据Header字段的地址偏移
     * @param aHandle  MP3句柄
     * @return 返回地址偏移
     */
    public static native int getOffset(int aHandle);

    /**
     * 获取当前解码数据的进度
     * @param aHandle  MP3句柄
     * @return 返回已解码字节数量
     */
    public static native long getProgress(int aHandle);
}
