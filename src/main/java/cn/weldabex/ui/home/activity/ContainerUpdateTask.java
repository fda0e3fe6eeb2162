/*
 * Runnable that, when run, tells the activity group to show the container page matching the
 * slider's current page.
 */
package cn.weldabex.ui.home.activity;

class ContainerUpdateTask implements Runnable {

    final HomeActivity homeActivity;

    ContainerUpdateTask(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void run() {
        homeActivity.activityGroup.showContainerPage(homeActivity.slider.getCurrentPage());
    }
}
