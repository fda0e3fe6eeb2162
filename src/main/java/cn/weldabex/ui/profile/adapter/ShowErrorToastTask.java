/*
 * Shows a request's error message as a toast; ExportRequestCallback posts this task through
 * runOnUiThread so the toast is shown from the UI thread.
 */
package cn.weldabex.ui.profile.adapter;

import com.iflytek.challenge.control.ToastHelper;

class ShowErrorToastTask implements Runnable {

	ShowErrorToastTask(ExportRequestCallback callback, String message) {
		this.callback = callback;
		this.message = message;
	}

	public void run() {
		ToastHelper.showTextToast(
				this.callback.profileAdapter.context, this.message);
	}
   final ExportRequestCallback callback;
   final String message;
}
