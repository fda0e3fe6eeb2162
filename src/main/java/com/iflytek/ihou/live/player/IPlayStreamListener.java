package com.iflytek.ihou.live.player;

/**
 * What RtmpStreamClient reports while it plays or publishes a stream (StreamHandler passes the
 * play events on the handler's thread).
 */
public interface IPlayStreamListener {

	void onPlayPrepared();

	void onPlayStart();

	void onPlayProgress(double position);

	void onPlayResume();

	void onPlayStop();

	void onPlayOver();

	void onPlayError(String error);

	void onPublishError(String error);

	void onStreamConnected();

	void onStreamOver();

	void onRecvOnData();

	/**
	 * Raw cue point text; CuePointParser turns score cue points into CuePointScore and gives null
	 * for the rest.
	 */
	void onRecvCuePoint(String data);

	void onRecvMetaData(String metaData);

	void onRecvScore(String data);

	void onRecvResult(String result);

	/**
	 * The stream is buffering; the room ignores it.
	 */
	default void onStreamBuffering() {
	}
}
