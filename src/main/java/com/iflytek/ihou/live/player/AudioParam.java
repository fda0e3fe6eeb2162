/*
 * Carries the sample rate, channel configuration and sample format that AudioPlayer passes to
 * AudioTrack.
 */
package com.iflytek.ihou.live.player;

public class AudioParam {
    int sampleRate;
    int channelConfig;
    int audioFormat;
}
