package cn.weldabex.ui.findsong.activity;

import com.iflytek.ihou.app.App;

/**
 * Second stage of the publish-success chain: resets button labels and requests the work list
 * again.
 */
class UpdateButtonsTask implements Runnable {

	final PublishSuccessTask publishTask;

	UpdateButtonsTask(PublishSuccessTask publishTask) {
		this.publishTask = publishTask;
	}

	@Override
	public void run() {
		if (publishTask.callback.parent.activity.mReplaceButton != null) {
			publishTask.callback.parent.activity.mReplaceButton.setText("完成");
		}
		if (publishTask.callback.parent.activity.mRingButton != null) {
			publishTask.callback.parent.activity.mRingButton.setText("设为彩铃");
		}

		// Requests page "1" with a page size of 10.
		publishTask.callback.parent.activity.requestCreateWork(App.getLoginUserHashId(), "1", String.valueOf(10));
		publishTask.callback.parent.activity.runOnUiThread(new NotifyAdapterTask(this));
	}
}
