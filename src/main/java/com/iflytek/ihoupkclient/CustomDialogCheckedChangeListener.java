/*
 * Relays a check-state change on the dialog's compound button, unchanged, to the
 * checkedChangeListener that the dialog holds.
 */
package com.iflytek.ihoupkclient;

import android.widget.CompoundButton;

class CustomDialogCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

	final CustomDialog dialog;
	
	CustomDialogCheckedChangeListener(CustomDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		dialog.checkedChangeListener.onCheckedChanged(buttonView, isChecked);

	}

}
