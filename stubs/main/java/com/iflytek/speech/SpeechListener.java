// Stand-in for the speech SDK's SpeechListener (the maker's outside SDK, not available).
package com.iflytek.speech;

import android.os.Bundle;

public interface SpeechListener {

	void onData(byte[] data);

	void onEnd(SpeechError error);

	void onEvent(int eventType, Bundle params);
}
