/*
 * Broadcast receiver held by the settings screen: on the log-out action it hides that screen's
 * log-out button and has it recompute its order-state and mission indicators.
 */
package cn.weldabex.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class LogOutReceiver extends BroadcastReceiver {
	public static final String LOG_OUT_ACTION = "action_log_out";
	final SettingActivity activity;

	LogOutReceiver(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(LOG_OUT_ACTION)) {
			activity.logoutButton.setVisibility(View.INVISIBLE);
			activity.refreshOrderState();
		}

	}

}
