/*
 * Static bindings to the native speex library, plus one Java helper that trims input to whole
 * frames before encoding.
 */
package com.iflytek.codec;

public class SpeexCodec{
    static {
        System.loadLibrary("speex");
    }

    private static native int getFrameSize();

    public static byte[] encodeMore(short[] aShorts){
        int frameSize = getFrameSize();
        // diff is the partial frame at the end; with frameSize 160 and 500 shorts it is 20, so 480
        // shorts are encoded, while input shorter than one frame returns null.
        int diff = aShorts.length%frameSize;
        if (diff!=0){
            int newLen = aShorts.length-diff;
            short[] newShorts = new short[newLen];
            System.arraycopy(aShorts,0,newShorts,0,newLen);
            aShorts = newShorts;
        }
        if (aShorts == null || aShorts.length == 0){
            return null;
        }
        return encode(aShorts);
    }

    private static native byte[] encode(short[] aShorts);

    public static native void init(int aQuality);

    public static native void unInit();
}
