/*
 * Broadcast receiver held by the settings screen: on the re-login action it shows that screen's
 * log-out button again and has it refresh its order-state and mission indicators.
 */
package cn.weldabex.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class ReLoginReceiver extends BroadcastReceiver {
	public static final String RE_LOGIN_ACTION = "action_re_login";
	final SettingActivity activity;

	ReLoginReceiver(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(RE_LOGIN_ACTION)) {
			activity.logoutButton.setVisibility(View.VISIBLE);
			activity.refreshOrderState();
		}

	}

}
