/*
 * States checked by AudioQueue: play and pause keep its worker looping, stop ends it.
 */
package com.iflytek.media.streamaudioplayer.audiostreambufferplayer;

public enum AudioQueueStatus
{
	play, pause, stop, error
}
