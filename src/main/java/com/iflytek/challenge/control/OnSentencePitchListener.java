/*
 * Callback taking a sentence number and an end time.
 */
package com.iflytek.challenge.control;

public interface OnSentencePitchListener {
	public void onSentencePitch(int pitchIndex, float endTime);
	
}
