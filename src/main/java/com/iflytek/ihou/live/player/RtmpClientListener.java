/*
 * Receives every RtmpClient event: publish and play scores, play time, errors, cover id, and
 * player start, stop, over, resume and audio-data notices. onBuffering is the only method with a
 * default body.
 */
package com.iflytek.ihou.live.player;

public abstract interface RtmpClientListener
{
	
	public abstract void publishOnScore(int scoreType, double checkTime,
										double pitchScore, double textScore,
										double durationScore, int seqNo);

	/**
	 * The arguments come in a different order from the fields packed by playOnScoreFromC, so any
	 * mapping must follow the names.
	 */
	public abstract void playOnScore(int scoreType, double checkTime,
									 double score, double pitchScore,
									 double textScore, double durationScore,
									 int seqNo);

	public abstract void onPlayTime(double playPosInSec);

	public abstract void onRtmpError(int errorCode);

	public abstract void publishOnCoverId(int coverSongID);

	public abstract void onPlayerStart();

	public abstract void onPlayerStop();

	public abstract void onPlayerOver();

	/**
	 * Red5 playback is buffering; the room ignores it.
	 */
	public default void onBuffering() {
	}

	public abstract void onPlayerResume();

	public abstract void playOnAudioData();

}
