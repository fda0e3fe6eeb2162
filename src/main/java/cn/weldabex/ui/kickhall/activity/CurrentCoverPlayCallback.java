/*
 * Play-state listener for the current-cover tab that posts its UI changes to the UI thread. When
 * playback starts it resets the history tab's button and progress bar, and when playback finishes
 * it resets the current tab. beforeRequest and onError do nothing.
 */
package cn.weldabex.ui.kickhall.activity;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.ui.kickhall.manager.PlayStateListener;

class CurrentCoverPlayCallback implements PlayStateListener {
    final CoverTabClickListener owner;

    CurrentCoverPlayCallback(CoverTabClickListener covertabclicklistener) {
        this.owner = covertabclicklistener;
    }

    @Override
    public void beforeRequest() {
    }

    @Override
    public void finishPlay() {
        owner.activity.runOnUiThread(new ResetCurrentCoverRunnable(this));
    }

    @Override
    public void onError(String s) {
    }

    @Override
    public void startPlay() {
        Logger.d("ConfirmVersionAcitivy", "startPlay>>>>>>>>>>> current cover");
        owner.activity.runOnUiThread(new ResetHistoryBarRunnable(this));
    }
}
