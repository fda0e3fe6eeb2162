package cn.weldabex.ui.home.view;

/**
 * Runs on its own thread once the toggle button has shrunk away; hides the button layer on the UI
 * thread.
 */
class FightStartTask implements Runnable {

    final FightStartRunnable starter;

    FightStartTask(FightStartRunnable runnable) {
        starter = runnable;
    }

    public void run() {
        // Views may change only on the UI thread, so the hide is posted there.
        starter.layout.mHandler.post(new HideBannerRunnable(starter.layout));
    }
}
