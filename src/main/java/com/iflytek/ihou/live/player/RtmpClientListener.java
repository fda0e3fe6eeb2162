package com.iflytek.ihou.live.player;

/**
 * Receives RtmpClient events; the event handler calls these methods on its thread rather than the
 * native thread.
 */
public abstract interface RtmpClientListener
{
	
	/**
	 * seqNo carries segmentedScore from the native callback; scoreType is 0 for one sentence and 1
	 * for the total.
	 */
	public abstract void onPublishScore(int scoreType, double checkTime,
										double pitchScore, double textScore,
										double durationScore, int seqNo);

	public abstract void onPlayScore(int scoreType, double checkTime,
									 double score, double pitchScore,
									 double textScore, double durationScore,
									 int seqNo);

	public abstract void onPlayTime(double playPosInSec);

	public abstract void onError(int errorCode);

	public abstract void onCoverId(int coverSongID);

	public abstract void onPlayStart();

	public abstract void onPlayStop();

	public abstract void onPlayOver();

	public abstract void onBuffering();

	public abstract void onPublishStop();

}
