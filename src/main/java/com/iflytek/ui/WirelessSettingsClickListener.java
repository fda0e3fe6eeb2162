/*
 * Opens the system wireless settings with FLAG_ACTIVITY_NEW_TASK, which a context that is not an
 * Activity needs. It then makes itself settingsView's click handler and fires settingsButton's
 * click.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.view.View;

/**
 * 无线网点击监听
 * 
 */
class WirelessSettingsClickListener implements View.OnClickListener {
	final PlaybackPanel panel;

	WirelessSettingsClickListener(PlaybackPanel playbackpanel) {
		super();
		panel = playbackpanel;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		panel.getContext().startActivity(intent);
		panel.settingsView.setOnClickListener(this);
		panel.settingsButton.performClick();
	}
}
