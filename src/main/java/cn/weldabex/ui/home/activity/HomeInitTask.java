package cn.weldabex.ui.home.activity;

class HomeInitTask implements Runnable {

    final HomeActivity homeActivity;

    HomeInitTask(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void run() {
        // Only delegates to the activity's scheduler stop.
        homeActivity.stopScheduler();
    }
}
