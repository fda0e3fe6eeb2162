package com.iflytek.ihou.live.control;

/**
 * Refreshes the waiting-song adapter from activity.waitingSongs.
 */
class PkLiveAnimTask implements Runnable {
    final PkLiveActivity activity;

    PkLiveAnimTask(  PkLiveActivity activity ){
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.waitingAdapter.setItems( activity.waitingSongs );
    }
}
