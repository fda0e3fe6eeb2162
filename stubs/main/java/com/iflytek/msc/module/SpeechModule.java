// Stand-in for the speech SDK's SpeechModule (the maker's outside SDK, not available): the base of
// Recognizer, Synthesizer and the data modules, holding the running session.
package com.iflytek.msc.module;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.msc.util.DebugLog;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechListener;

/**
 * Destory cancels and clears the session under lock, then returns onDestroy; the constructor only
 * logs onInit failures, and the wrapper reposts onData and onEnd to the main thread, dropping
 * onEvent.
 */
public class SpeechModule {

	protected final Object lock = new Object();

	protected SpeechSession session;

	protected Context context;

	protected String appId;

	public SpeechModule(Context context, String appId) {
		this.context = context;
		this.appId = appId;
		try {
			onInit();
		} catch (Exception e) {
			DebugLog.log(getTag() + " init failed: " + e);
		}
	}

	protected void onInit() throws Exception {
	}

	protected boolean onDestroy() {
		return true;
	}

	protected String getTag() {
		return getClass().getSimpleName();
	}

	public void cancel() {
		synchronized (lock) {
			if (session != null) {
				session.cancel();
				session = null;
			}
		}
	}

	public boolean Destory() {
		cancel();
		return onDestroy();
	}

	public boolean Destory(int waitMillis) {
		return Destory();
	}

	/**
	 * Passes a session's callbacks on to the caller's listener on the main thread.
	 */
	public static class SpeechListenerWrapper implements SpeechListener {

		private final SpeechListener listener;

		private final Handler handler = new Handler(Looper.getMainLooper());

		public SpeechListenerWrapper(SpeechListener listener, boolean ownSession) {
			this.listener = listener;
		}

		@Override
		public void onData(final byte[] data) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onData(data);
					}
				}
			});
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}

		@Override
		public void onEnd(final SpeechError error) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onEnd(error);
					}
				}
			});
		}
	}
}
