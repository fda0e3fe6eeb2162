package cn.weldabex.ui.home.activity;

class HomeDataLoadTask implements Runnable {

    final HomeActivity homeActivity;

    HomeDataLoadTask(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void run() {
        // Only delegates, so the guide appears on whatever thread posts this task.
        homeActivity.showTaskGuide();
    }
}
