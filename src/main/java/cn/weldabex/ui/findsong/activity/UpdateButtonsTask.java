/*
 * Follows a successful publish. It sets the button labels, asks the activity for page "1" of ten
 * works for the logged-in user, then posts NotifyAdapterTask to redraw the list.
 */
package cn.weldabex.ui.findsong.activity;

import com.iflytek.ihou.app.App;

class UpdateButtonsTask implements Runnable {

	final PublishSuccessTask publishTask;

	UpdateButtonsTask(PublishSuccessTask publishTask) {
		this.publishTask = publishTask;
	}

	@Override
	public void run() {
		if (publishTask.callback.owner.activity.replaceButton != null) {
			publishTask.callback.owner.activity.replaceButton.setText("完成");
		}
		if (publishTask.callback.owner.activity.ringButton != null) {
			publishTask.callback.owner.activity.ringButton.setText("设为彩铃");
		}

		publishTask.callback.owner.activity.requestCreateWork(App.getLoginUserHashId(), "1", String.valueOf(10));
		publishTask.callback.owner.activity.runOnUiThread(new NotifyAdapterTask(this));
	}
}
