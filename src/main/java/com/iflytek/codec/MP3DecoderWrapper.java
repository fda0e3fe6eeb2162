/*
 * Adapts the native MP3DecoderEx decoder to BaseAudioDecoder by holding one decoder handle from
 * construction until release. Every call checks the handle first, so after release the decode
 * methods return -1 or null and progress reads 0.
 */
package com.iflytek.codec;

public class MP3DecoderWrapper extends BaseAudioDecoder {
    public final static String TAG = "MP3DecoderWrapper";
    public final static int RECOMMENDED_BUFFER_LEN = 4096;
    private int decoderHandle = -1;
    private int bufferSize;

    public MP3DecoderWrapper() {
        initDecoder(RECOMMENDED_BUFFER_LEN);
    }

    public MP3DecoderWrapper(int bufferLen) {
        initDecoder(bufferLen);
    }

    private void initDecoder(int bufferLen) {
        bufferSize = bufferLen;
        // A negative handle means the native decoder could not be created, so construction fails
        // with MP3DecoderException.
        decoderHandle = MP3DecoderEx.init(bufferSize);
        if (decoderHandle < 0) {
            throw new MP3DecoderException("MP3解码器创建失败!");
        }
    }

    @Override
    public int getRecommandedInputBufferSize() {
        return bufferSize;
    }

    @Override
    public int getRecommandedOutputBufferSize(int inputSize) {
        //输出缓冲区取输入大小的50倍
        return inputSize * 50;
    }

    @Override
    public int decode(byte[] pcmIn, int offset, byte[] pcmOut, boolean isFinish) {
        if (decoderHandle < 0) {
            return -1;
        }
        // offset is forwarded as the native inLen argument, the number of bytes to decode from
        // pcmIn.
        return MP3DecoderEx.decode(decoderHandle, pcmIn, offset, pcmOut,isFinish);
    }

    @Override
    public byte[] decode(byte[] in, int offset, boolean isFinish) {
        if (decoderHandle < 0) {
            return null;
        }
        return MP3DecoderEx.decode(decoderHandle, in, offset,isFinish);
    }

    @Override
    public long getDecoderProgress() {
        // Reports MP3DecoderEx.getProgress, which its own documentation describes as a decoded
        // byte count, not milliseconds.
        return decoderHandle < 0 ? 0 : MP3DecoderEx.getProgress(decoderHandle);
    }

    @Override
    public void release() {
        if (decoderHandle >= 0) {
            MP3DecoderEx.unInit(decoderHandle);
            decoderHandle = -1;
        }
    }
}
