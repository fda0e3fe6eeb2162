/*
 * Handles two broadcasts for PkLiveActivity: a connectivity change shows a one-time network
 * warning while the activity runs on a 2g network, and any other intent is treated as a song
 * selection carrying a song id extra. A selection either prompts that a song is already chosen or
 * sends the new song with the activity's program number.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihoupkclient.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.util.CheckNetworkType;
import com.iflytek.util.StringUtil;

class PkLiveActivityReceiver extends BroadcastReceiver {

	final PkLiveActivity act;

	PkLiveActivityReceiver(final PkLiveActivity activity) {
		this.act = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {

			if (PkLiveActivity.isRunning && !act.networkWarningShown) {
				String type=CheckNetworkType.getENetworkType(act);
				if("2g" == type){
					act.showErrorDialog(R.string.chlg_network_message);
					act.networkWarningShown = true;
				}

			}

		} else {

			final String songId = intent.getStringExtra("selectsong_resourceno");

			// A blank id is reported with a toast and nothing is sent.
			if (StringUtil.isNullOrWhiteSpace(songId)) {
				ToastHelper.showTextToast(act, "对不起，该资源不存在");
				return;
			}

			act.alreadySelected = act.isAlreadySelectSong();

				if (act.alreadySelected) {
					act.sendTipMessage(
								520, 2131296370
								, 0L);
				} else {
					act.sendResourceMessage(songId, act.songProgNo, null, 0L);
				}
			
		}

	}
}
