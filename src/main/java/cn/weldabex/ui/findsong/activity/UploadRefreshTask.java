/*
 * Redraws the work list of the finishing task's host activity, skipping the redraw when the
 * adapter is null.
 */
package cn.weldabex.ui.findsong.activity;

class UploadRefreshTask implements Runnable {
    final UploadFinishTask finishTask;
    
    UploadRefreshTask(UploadFinishTask task) {
        this.finishTask = task;
    }

    @Override
    public void run() {
        if (finishTask.activity.workAdapter != null) {
            finishTask.activity.workAdapter.notifyDataSetChanged();
        }
    }
    
}
