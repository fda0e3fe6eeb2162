package cn.weldabex.ui.kickhall.activity;

/**
 * Restores the history button background when its playback finishes.
 */
class HideHistoryButtonRunnable implements Runnable {
    final HistoryCoverPlayCallback owner;

    HideHistoryButtonRunnable(HistoryCoverPlayCallback historycoverplaycallback) {
        this.owner = historycoverplaycallback;
    }

    @Override
    public void run() {
        owner.owner.activity.mBtnHistory.setBackgroundResource(2130837619);
    }
}
