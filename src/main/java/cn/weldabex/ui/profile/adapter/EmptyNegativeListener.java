/*
 * Negative button of the export dialog; it does nothing, so pressing it starts no download.
 */
package cn.weldabex.ui.profile.adapter;

import android.content.DialogInterface;

class EmptyNegativeListener implements DialogInterface.OnClickListener {

	EmptyNegativeListener(ProfileWorkAdapter adapter) {
		this.profileAdapter = adapter;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
	final ProfileWorkAdapter profileAdapter;
}
