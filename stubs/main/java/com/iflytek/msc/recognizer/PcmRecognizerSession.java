// Stand-in for the speech SDK's PcmRecognizerSession (the maker's outside SDK, not available): a
// RecognizerSession over given PCM data instead of the microphone.
package com.iflytek.msc.recognizer;

import android.content.Context;

import java.util.concurrent.ConcurrentLinkedQueue;

public class PcmRecognizerSession extends RecognizerSession {

	public PcmRecognizerSession(ConcurrentLinkedQueue<byte[]> data, Context context) {
		super(context);
		audioBuffer = data;
	}
}
