/*
 * Tells the activity's works adapter that its data changed, reaching the activity through the task
 * chain and skipping the call when there is no adapter.
 */
package cn.weldabex.ui.findsong.activity;

class NotifyAdapterTask implements Runnable {

	final UpdateButtonsTask updateTask;

	NotifyAdapterTask(UpdateButtonsTask updateTask) {
		this.updateTask = updateTask;
	}

	@Override
	public void run() {
		if (updateTask.publishTask.callback.owner.activity.workAdapter != null) {
			updateTask.publishTask.callback.owner.activity.workAdapter.notifyDataSetChanged();
		}
	}
}
