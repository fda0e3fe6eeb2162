/*
 * Removes the first row from the work adapter of the callback's host activity.
 */
package cn.weldabex.ui.findsong.activity;

class PublishWorkCancelTask implements Runnable {
    final PublishWorkCallback callback;
    
    PublishWorkCancelTask(PublishWorkCallback cb) {
        this.callback = cb;
    }

    @Override
    public void run() {
        callback.activity.workAdapter.removeFirstItem();
    }
    
}
