/*
 * Posted when current-cover playback starts; it resets the history tab's background and rewinds
 * the history progress bar to 0.
 */
package cn.weldabex.ui.kickhall.activity;

class ResetHistoryBarRunnable implements Runnable {
    final CurrentCoverPlayCallback owner;

    ResetHistoryBarRunnable(CurrentCoverPlayCallback currentcoverplaycallback) {
        this.owner = currentcoverplaycallback;
    }

    @Override
    public void run() {
        owner.owner.activity.mBtnHistory.setBackgroundResource(2130837619);
        owner.owner.activity.mHistoryBar.setProgress(0);
    }
}
