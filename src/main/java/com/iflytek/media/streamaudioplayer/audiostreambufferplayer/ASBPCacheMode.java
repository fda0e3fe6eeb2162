/*
 * Names the two places a cache can be kept: memory or SD card.
 */
package com.iflytek.media.streamaudioplayer.audiostreambufferplayer;

public enum ASBPCacheMode {
	RAM, SDCARD
}
