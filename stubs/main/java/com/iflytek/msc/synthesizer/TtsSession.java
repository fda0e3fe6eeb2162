// Stand-in for the speech SDK's TtsSession (the maker's outside SDK, not available). There is no
// synthesis service: a session begins and finishes without audio.
package com.iflytek.msc.synthesizer;

import android.content.Context;

import com.iflytek.msc.module.SpeechSession;
import com.iflytek.speech.SynthesizerCallback;

public class TtsSession extends SpeechSession {

	public static int upflowBytes = 0;

	public static int downflowBytes = 0;

	public TtsSession(Context context) {
	}

	public void start(String text, String params, SynthesizerCallback callback) {
		setParams(params);
		callback.onBegin();
		callback.onFinish();
	}
}
