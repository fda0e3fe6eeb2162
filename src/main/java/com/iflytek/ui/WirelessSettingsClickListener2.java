/*
 * Click handler that opens the system wireless settings screen, then hides the panel's retry
 * button, restores the cancel button's normal background and margins, and clicks cancel
 * programmatically.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.view.View;

class WirelessSettingsClickListener2 implements View.OnClickListener{

	final SynthesizerView panel;
	
	WirelessSettingsClickListener2(SynthesizerView panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		panel.getContext().startActivity(intent);
		panel.retryButton.setVisibility(View.GONE);
		panel.cancelButton.setBackgroundDrawable(panel.normalDrawable);
		panel.updateButtonMargins(false);
		panel.cancelButton.performClick();
	}
}
