/*
 * Dialog button that only sets the activity's saveDialog reference to null. It starts or stops no
 * conversion work.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.DialogInterface;

class ClearConvertRefClickListener implements DialogInterface.OnClickListener {

	final FindSongMainActivity activity;

	ClearConvertRefClickListener(final FindSongMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.saveDialog = null;
	}
}
