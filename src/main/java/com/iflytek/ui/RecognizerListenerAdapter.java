/*
 * Routes recognizer callbacks to a PlaybackPanel. Speech start and end switch its display, volume
 * drives the state view, and results go to the panel's listener.
 */
package com.iflytek.ui;

import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

class RecognizerListenerAdapter implements RecognizerListener {
	final PlaybackPanel panel;

	RecognizerListenerAdapter(PlaybackPanel playbackpanel) {
		super();
		panel = playbackpanel;
	}

	@Override
	public void onBeginOfSpeech() {
		if (panel.recognitionState == 1) {
			panel.showRecording();
		}
	}

	@Override
	public void onEndOfSpeech() {
		panel.showProcessing();
	}

	@Override
	public void onVolumeChanged(int volume) {
		panel.statusView.stateView.setVolume(volume);
	}

	@Override
	public void onResult(ArrayList<RecognizerResult> results, boolean isLast) {
		if (null != panel.listener) {
			panel.listener.onResults(results, isLast);
		}
	}

	@Override
	public void onError(SpeechError error) {
		// The listener hears onEnd first. A null error, or a panel with errors disabled, then
		// finishes through notifyListener instead of showing the error.
		if (null != panel.listener) {
			panel.listener.onEnd(error);
		}
		if (null != error && panel.errorEnabled) {
			PlaybackPanel.showError(panel, error);
		} else {
			panel.notifyListener();
		}
	}

	@Override
	public void onSessionStopped() {
	}
}
