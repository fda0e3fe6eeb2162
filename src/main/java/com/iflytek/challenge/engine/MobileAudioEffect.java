/*
 * Loads the MobileAudioEffect native library when the class is initialised.
 */
package com.iflytek.challenge.engine;

public class MobileAudioEffect
{
    
    static
    {
        System.loadLibrary("MobileAudioEffect");
    }

    public MobileAudioEffect()
    {

    }
}
