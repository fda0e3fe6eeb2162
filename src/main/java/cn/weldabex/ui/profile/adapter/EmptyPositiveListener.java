/*
 * Positive button of the delete confirmation; it does nothing, so no work is deleted.
 */
package cn.weldabex.ui.profile.adapter;

import android.content.DialogInterface;

class EmptyPositiveListener implements DialogInterface.OnClickListener {

	EmptyPositiveListener(ProfileWorkAdapter adapter) {
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
