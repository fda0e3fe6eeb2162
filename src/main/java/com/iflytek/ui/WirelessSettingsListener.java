package com.iflytek.ui;

import android.content.Intent;
import android.view.View;

class WirelessSettingsListener implements android.view.View.OnClickListener {
	final SynthesizerPanel owner;

	WirelessSettingsListener(SynthesizerPanel synthesizerpanel) {
		owner = synthesizerpanel;
	}

	@Override
	public void onClick(View view) {
		// Opens the system wireless settings so the user can turn on a network connection after a
		// network error.
		Intent intent = new Intent(
				"android.settings.WIRELESS_SETTINGS");
		// FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a context that may not
		// be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.getContext().startActivity(intent);
		owner.retryButton.setVisibility(View.GONE);
		owner.cancelButton.setBackgroundDrawable(owner.normalDrawable);
		owner.layoutCancelButton(false);
		// Clicking cancel closes the panel after the settings screen has opened.
		owner.cancelButton.performClick();
	}
}
