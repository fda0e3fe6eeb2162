/*
 * Runnable that calls HomeActivity.stopScheduler, so the call can be posted to a handler.
 */
package cn.weldabex.ui.home.activity;

class StopSchedulerTask implements Runnable {

    final HomeActivity homeActivity;

    StopSchedulerTask(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void run() {
        homeActivity.stopScheduler();
    }
}
