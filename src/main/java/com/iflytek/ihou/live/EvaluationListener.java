package com.iflytek.ihou.live;

/**
 * What the evaluation engine reports while a user sings: its state, the song position, the
 * microphone volume and the encoded audio it produces for the stream.
 */
public interface EvaluationListener {

	void onEnginePrepared();

	void onEngineStarted();

	/**
	 * Both in seconds, from the player's milliseconds divided by 1000.
	 */
	void onEngineProgress(float current, float total);

	void onEngineBuffering(long time);

	/**
	 * The engine sends -1 when the source can't be set and 12 when the microphone fails.
	 */
	void onEngineError(int error, int detail);

	void onEngineStopped();

	void onComplete();

	void onRecordVolume(float volume);

	void onPcmData(short[] data, int offset, int length);

	void onMp3Data(byte[] data, int offset, int length);

	/**
	 * time is the play position in seconds.
	 */
	void onAacData(byte[] data, int offset, int length, double time);

	void onSpeexData(byte[] data, int offset, int length, double time);
}
