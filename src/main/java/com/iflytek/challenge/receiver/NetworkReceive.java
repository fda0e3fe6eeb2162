/*
 * A BroadcastReceiver that reports connectivity to one ChallengeListener set through
 * setNetworkListener; on each broadcast, onReceive checks the active network through
 * ConnectivityManager.
 */
package com.iflytek.challenge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener about connectivity changes: onSuccess when the network is lost, onFailure
 * when it is connected.
 */
public class NetworkReceive extends BroadcastReceiver {
	private ChallengeListener listener;

	public void setNetworkListener(ChallengeListener listener) {
		this.listener = listener;
	}

	public void clearNetworkListener() {
		listener = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With no listener the broadcast is ignored, so clearNetworkListener stops the callbacks
		// while the receiver stays registered.
		if (listener == null) {
			return;
		}
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network counts as disconnected.
		if (info == null || !info.isConnected()) {
			listener.onSuccess();
		} else {
			listener.onFailure();
		}
	}
}
