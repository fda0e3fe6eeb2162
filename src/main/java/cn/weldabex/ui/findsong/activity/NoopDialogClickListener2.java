/*
 * Dialog click listener that holds the activity but ignores every click, leaving the dialog's own
 * default behaviour as the only effect.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.DialogInterface;

class NoopDialogClickListener2 implements DialogInterface.OnClickListener {

	final FindSongMainActivity activity;
	NoopDialogClickListener2(FindSongMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
