/*
 * Dialog button listener holding a SettingActivity; its onClick is empty, so the button adds no
 * action of its own beyond the dialog's default behaviour.
 */
package cn.weldabex.ui.main;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
		final SettingActivity activity;
		CancelDialogClickListener(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	};
