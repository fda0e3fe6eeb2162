package com.iflytek.ihou.live.control;

/**
 * Refreshes the user list adapter from activity.userItems.
 */
class PkLiveApplyTask implements Runnable {
    final PkLiveActivity activity;

    PkLiveApplyTask(  PkLiveActivity activity ){
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.userListAdapter.setItems( activity.userItems );
    }
}
