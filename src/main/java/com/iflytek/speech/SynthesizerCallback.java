package com.iflytek.speech;

import java.util.ArrayList;

/**
 * Callback interface of speech synthesizer.
 * @category MSC
 */
public interface SynthesizerCallback {
	/**
	 * Callback triggered when synthesis begins.
	 */
	void onBegin();
	
	/**
	 * Callback triggered when some error occurs.
	 * @param error Result of session.
	 */
	void onError(SpeechError error);
	
	/**
	 * Callback triggered when received synthesized audio data. 
	 * @param buffers Synthesized audio data.
	 * @param percentage Progress of receiving and synthesizing.
	 * @param beginPos Begin position in the synthesized text corresponding to the current audio data.
	 * @param endPos End position in the synthesized text corresponding to the current audio data.
	 */
	void onBuffer(ArrayList<byte[]> buffers,int percentage, int beginPos, int endPos);

	/**
	 * Callback triggered when the session finishes.
	 */
	void onFinish();
}
