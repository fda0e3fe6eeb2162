/*
 * Runnable that calls HomeActivity.showTaskGuide, so the call can be posted to a handler.
 */
package cn.weldabex.ui.home.activity;

class ShowTaskGuideTask implements Runnable {

    final HomeActivity homeActivity;

    ShowTaskGuideTask(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void run() {
        homeActivity.showTaskGuide();
    }
}
