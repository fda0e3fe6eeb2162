package cn.weldabex.ui.findsong.activity;

import android.content.DialogInterface;

/**
 * Dialog button listener whose onClick does nothing, so pressing the button runs no action of its
 * own.
 */
class NoopDialogClickListener implements DialogInterface.OnClickListener{

	final FindSongMainActivity activity;
	
	NoopDialogClickListener(FindSongMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
