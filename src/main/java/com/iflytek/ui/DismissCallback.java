/*
 * Finish listener that dismisses the ContentDialog it was built with when onFinish fires.
 */
package com.iflytek.ui;

class DismissCallback implements ContentDialog.OnFinishListener {
	final ContentDialog dialog;

	DismissCallback(ContentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFinish() {
		dialog.dismiss();
	}

}
