/*
 * Declares native methods implemented in the pitch_1 library, which the static block loads when
 * the class initialises; the methods take PCM sample buffers, times and a song name.
 */
package com.iflytek.challenge.engine;

public class PitchEngine_1
{
    
    public native void Create_ISEObject();
    
    public native float[] GetPreSentPitch(float fPreSentTime);
    
    public native Object[] InsertWav(short[] nPcmBuf, float fTime, int nType,
            int nFrameCount);
    
    public native int LoadXMLResource(String sSongName);
    
    public native boolean Destory_ISEObject();
    
    public static native String getKey();
    
    public static native String getKeyTime();
    
    static
    {
        System.loadLibrary("pitch_1");
    }
}
