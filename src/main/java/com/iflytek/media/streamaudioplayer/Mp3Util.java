package com.iflytek.media.streamaudioplayer;

/**
 * MPEG audio layer III helpers.
 */
public class Mp3Util {

	/**
	 * Bytes of side information after a frame header: MPEG1 (mpegId 3) 17 mono / 32 otherwise,
	 * MPEG2 and 2.5 9 mono / 17 otherwise; channel mode 3 is mono.
	 */
	public static int getSideInfoLength(int mpegId, int channelMode) {
		if (mpegId == 3) {
			// For example, MPEG1 stereo gives 32 bytes and MPEG2 mono gives 9.
			return channelMode == 3 ? 17 : 32;
		}
		return channelMode == 3 ? 9 : 17;
	}
}
