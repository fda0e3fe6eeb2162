/*
 * Dialog button that sets the activity's downloadDialog reference to null and does nothing else.
 * DownloadStartClickListener clears the same field before it downloads.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.DialogInterface;

class ClearDownloadRefClickListener implements DialogInterface.OnClickListener {

	final FindSongMainActivity activity;

	ClearDownloadRefClickListener(final FindSongMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.downloadDialog = null;
	}
}
