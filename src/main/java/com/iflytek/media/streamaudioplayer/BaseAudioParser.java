/*
 * Contract for turning header bytes into audio parameters and for estimating play duration from
 * the content length.
 */
package com.iflytek.media.streamaudioplayer;

public abstract class BaseAudioParser {
	public abstract AudioParam parseAudioData(byte[] data);
	public abstract int parsePlayDuration(AudioParam audioParam, long contentLen);
}
