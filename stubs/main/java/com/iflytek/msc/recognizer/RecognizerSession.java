// Stand-in for the speech SDK's RecognizerSession (the maker's outside SDK, not available). There is
// no recognition service: a session records nothing and ends with "no matching result" (error 10).
package com.iflytek.msc.recognizer;

import android.content.Context;

import com.iflytek.msc.module.SpeechSession;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.SpeechError;

import java.util.concurrent.ConcurrentLinkedQueue;

public class RecognizerSession extends SpeechSession {

	public static int upflowBytes = 0;

	public static int downflowBytes = 0;

	protected ConcurrentLinkedQueue<byte[]> audioBuffer = new ConcurrentLinkedQueue<byte[]>();

	private RecognizerListener listener;

	public RecognizerSession(Context context) {
	}

	public void start(String params, String grammarId, String grammarContent, RecognizerListener listener) {
		setParams(params);
		this.listener = listener;
		listener.onBeginOfSpeech();
		stopRecording();
	}

	public void stopRecording() {
		RecognizerListener l = listener;
		listener = null;
		if (l == null) {
			return;
		}
		l.onEndOfSpeech();
		l.onError(new SpeechError(10, 0));
	}

	@Override
	public void cancel() {
		listener = null;
	}

	public ConcurrentLinkedQueue<byte[]> getAudioBuffer() {
		return audioBuffer;
	}
}
