/*
 * Lists the states a stream buffer can report: ready, buffering, stopping, done or error.
 */
package com.iflytek.media.streamaudioplayer.audiostreambufferplayer;

public enum ASBPBufferStatus {
	Ready, Buffering, Stopping, Done, Error
}
