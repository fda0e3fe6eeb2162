package cn.weldabex.ui.kickhall.activity;

/**
 * Gives the play service 10 seconds to start playing; if it has not, the view reports the error
 * and leaves.
 */
class PlayCheckTask implements Runnable {
    final SeekPlayerView view;

    PlayCheckTask(SeekPlayerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Checks every 500 ms, about 20 times within the 10000 ms limit.
        long end = System.currentTimeMillis() + 10000L;
        while (System.currentTimeMillis() < end) {
            if (view.mPlayerService != null && view.mPlayerService.isPlaying()) {
                return;
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                // An interrupt cancels the check without the error exit.
                return;
            }
        }
        view.post(new PlayErrorExitTask(this));
    }
}
