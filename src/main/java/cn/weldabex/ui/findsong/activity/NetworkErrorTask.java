/*
 * Closes the progress dialog of the activity reached through the callback's owner, then shows a
 * short network-failure toast.
 */
package cn.weldabex.ui.findsong.activity;


import com.iflytek.challenge.control.ToastHelper;

class NetworkErrorTask implements Runnable {

	final PublishWorkRequestCallback callback;

	NetworkErrorTask(PublishWorkRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.owner.activity.closeProgressDialog();
		ToastHelper.showTextToast(callback.owner.activity, "网络不给力");
	}
}
