/*
 * Callbacks fired from the player's buffer and player threads for start, progress, duration,
 * waiting, resuming and the final exit states.
 */
package com.iflytek.media.streamaudioplayer.audiostreambufferplayer;

public interface AudioStreamBufferPlayerListener {
	abstract void onBufferExit(ASBPBufferStatus state);

	abstract void onBufferProgress(float newProgress);

	abstract void onBufferStart();

	abstract void onDuration(float duration);

	abstract void onPlayerExit(ASBPPlayerStatus state);

	abstract void onPlayerProgress(float newProgress);

	abstract void onPlayerStart();

	abstract void onResumeFromWaitingForBuffer();

	abstract void onWaitingForBuffer();
}
