package com.iflytek.ihou.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

/**
 * Registered for "cn.weldabex.boradcast.mediaplayer.update": redraws the work list so its play
 * and pause buttons follow the player.
 */
public class PlayOrPauseBroadcastReceiver extends BroadcastReceiver {

	private BaseAdapter adapter;

	/**
	 * Until an adapter is set, broadcasts arrive but are ignored; a later call replaces the
	 * earlier adapter.
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
