/*
 * Posted when history-cover playback finishes; it restores the history button's background but
 * leaves mHisCoverPath unchanged.
 */
package cn.weldabex.ui.kickhall.activity;

class ResetHistoryButtonRunnable implements Runnable {
    final HistoryCoverPlayCallback owner;

    ResetHistoryButtonRunnable(HistoryCoverPlayCallback historycoverplaycallback) {
        this.owner = historycoverplaycallback;
    }

    @Override
    public void run() {
        owner.owner.activity.mBtnHistory.setBackgroundResource(2130837619);
    }
}
