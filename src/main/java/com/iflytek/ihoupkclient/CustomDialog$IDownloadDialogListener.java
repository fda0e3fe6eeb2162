package com.iflytek.ihoupkclient;

public interface CustomDialog$IDownloadDialogListener {
	/**
	 * Called on the back key in place of any dismissal. The dialog stays open unless this handler
	 * closes it.
	 */
	void onKeyBack();
}
