/*
 * Posted when history-cover playback starts; it resets the current tab's background and rewinds
 * its progress bar to 0, mirroring ResetHistoryBarRunnable.
 */
package cn.weldabex.ui.kickhall.activity;

class ResetHistoryCoverRunnable implements Runnable {
    final HistoryCoverPlayCallback owner;

    ResetHistoryCoverRunnable(HistoryCoverPlayCallback historycoverplaycallback) {
        this.owner = historycoverplaycallback;
    }

    @Override
    public void run() {
        owner.owner.activity.mBtnCurrent.setBackgroundResource(2130837619);
        owner.owner.activity.mCurrentBar.setProgress(0);
    }
}
