// Stand-in for the speech SDK's DataSession (the maker's outside SDK, not available). There is no
// data service: uploads, downloads and searches end at once with no data.
package com.iflytek.msc.data;

import android.content.Context;

import com.iflytek.msc.module.SpeechSession;
import com.iflytek.speech.SpeechListener;

public class DataSession extends SpeechSession {

	public DataSession(Context context) {
	}

	public void upload(SpeechListener listener, String name, String param, byte[] data) {
		listener.onEnd(null);
	}

	public void download(SpeechListener listener, String params) {
		setParams(params);
		listener.onEnd(null);
	}

	public void search(SpeechListener listener, String text, String params) {
		setParams(params);
		listener.onEnd(null);
	}
}
