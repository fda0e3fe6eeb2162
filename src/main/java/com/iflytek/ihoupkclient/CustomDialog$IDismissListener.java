package com.iflytek.ihoupkclient;

public interface CustomDialog$IDismissListener {
	/**
	 * Called after the dialog has dismissed itself on the back key. Only used when no download
	 * listener is set.
	 */
	void onDismiss();
}
