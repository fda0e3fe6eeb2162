package unnamed;

import cn.weldabex.logic.base.WebSocketInvoker;

import com.iflytek.ihoupkclient.SelectPkPlaceActivity;
import com.iflytek.util.AsynTask;

/**
 * Asks the PK-list server for the chosen room's address; the answer reaches the PK place screen
 * through PkManager (update).
 */
public class PkTaskListener implements AsynTask.IAsynTaskListener {
	private SelectPkPlaceActivity activity;

	public PkTaskListener(SelectPkPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartTask(AsynTask task) {
		// The task may start off the UI thread, so the loading dialog is opened through
		// runOnUiThread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				SelectPkPlaceActivity.openLoadingDialog(activity);
			}
		});
	}

	@Override
	public void onExecuteTask(AsynTask task) {
		// Only the request is sent here; the address arrives later, so onFinishTask has nothing to
		// do.
		WebSocketInvoker.getInstance().getRoomAddress(SelectPkPlaceActivity.getSelection(activity).challengeId);
	}

	@Override
	public void onFinishTask(AsynTask task) {
	}
}
