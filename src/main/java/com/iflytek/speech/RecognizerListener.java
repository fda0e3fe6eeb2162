package com.iflytek.speech;

import java.util.ArrayList;

/**
 * Listener of speech recognizer, which is to perform the callback method class when the speech recognizer is running. 
 * 
 * @category MSC
 */
public interface RecognizerListener
{
	/**
	 * Callback of end of VAD (Voice activity detection).
	 */
	void onEndOfSpeech();
	
	/**
	 * Callback of the volume change.
	 *  @param volume Volume value.
	 */
	void onVolumeChanged(int volume);

	/**
	 * Callback of error occurence.
	 * @param error The result of the recognition.
	 */
	void onError(SpeechError error);

	/**
	 * Callback of successful recognition.
	 * @param results The recognition results.
	 * @param isLast Whether it is the last result.
	 */
	void onResult(ArrayList<RecognizerResult> results, boolean isLast);
	
	/**
	 * Callback of beginning of VAD (Voice activity detection).
	 */
	void onBeginOfSpeech();
	
	/**
	 * Recognition session end.
	 */
	void onSessionStopped();
}
