/*
 * Fans out phone call-state changes to registered callbacks through the one shared instance from
 * getInstance. startListen registers this object with the TelephonyManager for call-state events,
 * onCallStateChanged forwards each new state to every listener, and stopTelephonyListener
 * unregisters it and drops the manager. The mIsListening flag makes a repeated start or stop do
 * nothing.
 */
package com.iflytek.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TelephonyListenerManager extends PhoneStateListener {
	private TelephonyManager mTelephonyManager;
	private static TelephonyListenerManager mInstance;
	private boolean mIsListening;
	/**
	 * Raw list of ICallStateChangeListener; addListener skips one already present by equals, so
	 * each is notified once per change.
	 */
	private List mListeners;

	public TelephonyListenerManager() {
		mListeners = new ArrayList();
	}

	public static TelephonyListenerManager getInstance() {
		if (mInstance == null) {
			mInstance = new TelephonyListenerManager();
		}

		return mInstance;
	}

	public void addListener(ICallStateChangeListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void clearListener() {
		mListeners.clear();
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);

		// Listeners are called in the order they were added and receive only the state; the
		// incoming number goes no further.
		for (Iterator iterator = mListeners.iterator(); iterator.hasNext();) {
			ICallStateChangeListener listener = (ICallStateChangeListener) iterator.next();
			listener.onCallStateChange(state);
		}
	}

	public void removeListener(ICallStateChangeListener listener) {
		mListeners.remove(listener);
	}

	public void startListen(Context context) {
		if (!mIsListening) {
			mIsListening = true;
			mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			mTelephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	public void stopTelephonyListener() {
		if (mIsListening) {
			mIsListening = false;
			mTelephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
			mTelephonyManager = null;
		}
	}

	public interface ICallStateChangeListener {
		public void onCallStateChange(int state);
	}
}
