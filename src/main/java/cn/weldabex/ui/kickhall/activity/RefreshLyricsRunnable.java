package cn.weldabex.ui.kickhall.activity;

/**
 * Redraws the lyrics view. mLyricsView must be non-null.
 */
class RefreshLyricsRunnable implements Runnable {
    final ChallengeActivity activity;

    RefreshLyricsRunnable(ChallengeActivity challengeActivity) {
        this.activity = challengeActivity;
    }

    @Override
    public void run() {
        activity.mLyricsView.initMetrics();
    }
}
