/*
 * Dialog button that clears the activity's uploadDialog reference. It then stops the running
 * conversion when isConvert is true, or cancels the download otherwise. Either step is skipped if
 * that task was never created.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.DialogInterface;

class StopTaskClickListener implements DialogInterface.OnClickListener{
	
	final FindSongMainActivity activity;
	final boolean isConvert;
	
	StopTaskClickListener(FindSongMainActivity activity, final boolean isConvert) {
		this.activity = activity;
		this.isConvert = isConvert;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.uploadDialog = null;
		if (isConvert) {
			if (activity.convertHelper != null) {
				activity.convertHelper.stopConvert();
			}
		}
		else 	{
			if (activity.downloadService != null) {
				activity.downloadService.cancel();
			}
		}
	}
	
}
