/*
 * OK button of the download-finished dialog; setting doneDialog to null makes showDoneDialog build
 * a new dialog next time.
 */
package cn.weldabex.ui.profile.adapter;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnClickListener {

	ProgressDismissListener(ProfileWorkAdapter adapter) {
		this.profileAdapter = adapter;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.profileAdapter.doneDialog = null;
	}
    final ProfileWorkAdapter profileAdapter;
}
