/*
 * Decodes audio by passing each input chunk through the native FlvFilter and decoding what it
 * returns with the native MP3DecoderEx decoder. The constructor creates both native states and
 * release tears them down. Between them, the lengths of decoded output are summed so progress can
 * be derived from the sample rate and sample size FlvFilter reports.
 */
package com.iflytek.codec;

public class FlvDecoderWrapper extends BaseAudioDecoder {
    public final static String TAG = "FlvDecoderWrapper";
    public final static int RECOMMENDED_BUFFER_LEN = 4096;
    private int decoderHandle = -1;
    private long decodedBytes;
    private int bufferSize;

    public FlvDecoderWrapper() {
        initDecoder(RECOMMENDED_BUFFER_LEN);
    }

    public FlvDecoderWrapper(int bufferLen) {
        initDecoder(bufferLen);
    }

    /**
     * A negative handle from MP3DecoderEx.init means failure and raises FlvDecoderException before
     * FlvFilter.init runs.
     */
    private void initDecoder(int bufferLen) {
        decodedBytes = 0;
        bufferSize = bufferLen;
        decoderHandle = MP3DecoderEx.init(bufferSize);
        if (decoderHandle < 0) {
            throw new FlvDecoderException("Flv解码器创建失败!");
        }
        FlvFilter.init();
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
        int len = 0;
        byte[] pcmBuf = decode(pcmIn,offset,isFinish);
        if(pcmBuf != null){
            len = pcmBuf.length;
            // The whole decoded buffer is copied into pcmOut from index 0, so pcmOut must be large
            // enough; getRecommandedOutputBufferSize sizes it at 50 times the input.
            System.arraycopy(pcmBuf, 0, pcmOut, 0, len);
        }
        return len;
    }

    @Override
    public byte[] decode(byte[] in, int offset, boolean isFinish) {
        byte[] mp3Buffer = null;
        // offset is passed as FlvFilter.filter's inLen, so it acts as the number of input bytes to
        // filter.
        byte[] dataBuffer = FlvFilter.filter(in, offset);
        if (null != dataBuffer && dataBuffer.length > 0) {
            mp3Buffer = MP3DecoderEx.decode(decoderHandle, dataBuffer, dataBuffer.length, false);
            if (mp3Buffer != null) {
                decodedBytes += mp3Buffer.length;
            }
        }
        return mp3Buffer;
    }

    @Override
    public long getDecoderProgress() {
        //计算当前播放毫秒
        long playingMillisec = 0L;
        if (FlvFilter.isAudioInfoReady() == 1) {
            // Example: sample-rate code 3 gives 44000 and sample-bits code 1 gives 2 bytes, so
            // 176000 decoded bytes give 1000*176000/88000 = 2000 ms.
            playingMillisec = 1000 * decodedBytes / (FlvFilter.getAudioSampleRate() * FlvFilter.getSampleBytes());
        }
        return playingMillisec;
    }

    @Override
    public void release() {
        // The handle check makes a second release do nothing.
        if (decoderHandle >= 0) {
            MP3DecoderEx.unInit(decoderHandle);
            FlvFilter.unInit();
            decodedBytes = 0;
            decoderHandle = -1;
        }
    }
}
