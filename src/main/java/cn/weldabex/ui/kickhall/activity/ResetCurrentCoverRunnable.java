/*
 * Posted when current-cover playback finishes. It empties the static coverPath, so the next
 * current-tab click uses playNetCover, and resets mBtnCurrent's background.
 */
package cn.weldabex.ui.kickhall.activity;

class ResetCurrentCoverRunnable implements Runnable {
    final CurrentCoverPlayCallback owner;

    ResetCurrentCoverRunnable(CurrentCoverPlayCallback currentcoverplaycallback) {
        this.owner = currentcoverplaycallback;
    }

    @Override
    public void run() {
        ConfirmVersionAcitivy.coverPath = "";
        owner.owner.activity.mBtnCurrent.setBackgroundResource(2130837619);
    }
}
