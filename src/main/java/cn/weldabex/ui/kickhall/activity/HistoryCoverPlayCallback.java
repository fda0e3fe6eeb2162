/*
 * Play-state listener for the history-cover tab, mirroring CurrentCoverPlayCallback. On start it
 * posts a reset of the current tab's button and progress bar to the UI thread, and on finish a
 * reset of the history button's background. beforeRequest and onError do nothing.
 */
package cn.weldabex.ui.kickhall.activity;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.ui.kickhall.manager.PlayStateListener;

class HistoryCoverPlayCallback implements PlayStateListener {
    final CoverTabClickListener owner;

    HistoryCoverPlayCallback(CoverTabClickListener covertabclicklistener) {
        this.owner = covertabclicklistener;
    }

    @Override
    public void beforeRequest() {
    }

    @Override
    public void finishPlay() {
        owner.activity.runOnUiThread(new ResetHistoryButtonRunnable(this));
    }

    @Override
    public void onError(String s) {
    }

    @Override
    public void startPlay() {
        Logger.d("ConfirmVersionAcitivy", "startPlay>>>>>>>>>>> history cover");
        owner.activity.runOnUiThread(new ResetHistoryCoverRunnable(this));
    }
}
