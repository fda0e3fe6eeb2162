// Stand-in for the speech SDK's recognition panel, which is not available. It holds the members
// the in-tree listeners (RecognizerListenerAdapter, RetryButtonEnabler, VisibilityToggleListener,
// WirelessSettingsClickListener) use; the stand-in RecognizerDialog does not build one.
package com.iflytek.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.iflytek.speech.SpeechError;

public class PlaybackPanel extends ActionLayout {
	/** 1 while recording. */
	int recognitionState = 0;
	RecognizerDialogListener listener = null;
	View detailView;
	View settingsView;
	Button settingsButton;
	Button retryButton;

	public PlaybackPanel(Context context) {
		super(context);
	}

	void showRecording() {
		statusView.stateView.showRecording();
	}

	void showProcessing() {
		statusView.stateView.showConnecting();
	}

	void setDetailVisible(boolean visible) {
		detailView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	static void showError(PlaybackPanel panel, SpeechError error) {
		panel.statusView.stateView.showWarning(error.getErrorDescription(panel.detailEnabled));
	}
}
