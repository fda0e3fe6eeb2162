/*
 * Restores the button labels after an upload reply and closes the dialog. It then picks a toast
 * from the offline request's return code: one string for "5013", another for any code other than
 * "0000", and no toast for "0000".
 */
package cn.weldabex.ui.findsong.activity;


import com.iflytek.challenge.control.ToastHelper;

class UploadResultTask implements Runnable {

	final PublishWorkRequestCallback callback;

	UploadResultTask(PublishWorkRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback.owner.activity.replaceButton != null) {
			callback.owner.activity.replaceButton.setText("上传");
		}
		if (callback.owner.activity.ringButton != null) {
			callback.owner.activity.ringButton.setText("设为彩铃");
		}

		callback.owner.activity.closeProgressDialog();
		if ("5013".equalsIgnoreCase(callback.owner.activity.offlineRequest.mReturnCode)) {
			ToastHelper.showTextToast(callback.owner.activity, callback.owner.activity.getString(2131296487));
		} else if (!"0000".equalsIgnoreCase(callback.owner.activity.offlineRequest.mReturnCode)) {
			ToastHelper.showTextToast(callback.owner.activity, callback.owner.activity.getString(2131296486));
		}
	}
}
