/*
 * Lists player states: ready, playing, paused, waiting for buffer, stopping, done and error.
 */
package com.iflytek.media.streamaudioplayer.audiostreambufferplayer;

public enum ASBPPlayerStatus {
	Ready, Playing, Paused, WaitingforBuffer, Stopping, Done, Error
}
