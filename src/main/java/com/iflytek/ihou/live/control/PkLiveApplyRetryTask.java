package com.iflytek.ihou.live.control;

/**
 * Re-applies activity.userItems to the user list adapter.
 */
class PkLiveApplyRetryTask implements Runnable {
    final PkLiveActivity activity;

    PkLiveApplyRetryTask(  PkLiveActivity activity ){
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.userListAdapter.setItems( activity.userItems );
    }
}
