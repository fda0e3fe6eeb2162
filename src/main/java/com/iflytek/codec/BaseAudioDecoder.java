/*
 * Contract for the decoders here: buffer sizing hints, decoding into a caller buffer or a new
 * array, progress, and release.
 */
package com.iflytek.codec;

public abstract class BaseAudioDecoder {
    public abstract int getRecommandedInputBufferSize();
    public abstract int getRecommandedOutputBufferSize(int inputSize);
    public abstract int decode(byte[] pcmIn, int offset, byte[] pcmOut,boolean isFinish);
    public abstract byte[] decode(byte[] in, int offset, boolean isFinish);
    public abstract void release();
    public abstract long getDecoderProgress();
}
