// Stand-in for the speech SDK's synthesis dialog listener, which is not available.
package com.iflytek.ui;

import com.iflytek.speech.SpeechError;

public interface SynthesizerDialogListener {
	void onEnd(SpeechError error);
}
