// Stand-in for the speech SDK's voice input dialog, which is not available. There is no
// recognition service: show() hands the listener the results a test set with setResults (none
// unless set) and then ends the session.
package com.iflytek.ui;

import android.content.Context;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;

import java.util.ArrayList;

public class RecognizerDialog {
	private static ArrayList<RecognizerResult> results = null;

	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String params) {
	}

	public static void setResults(ArrayList<RecognizerResult> recognized) {
		results = recognized;
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void setEngine(String engine, String params, String grammar) {
	}

	public void setSampleRate(SpeechConfig.RATE rate) {
	}

	public void show() {
		if (listener == null)
			return;
		if (results != null)
			listener.onResults(results, true);
		listener.onEnd(null);
	}
}
