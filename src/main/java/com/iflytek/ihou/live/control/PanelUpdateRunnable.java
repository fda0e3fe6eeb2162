package com.iflytek.ihou.live.control;

/**
 * Pushes the current user items into the user list adapter.
 */
class PanelUpdateRunnable implements Runnable {

    final PkLiveActivity activity;

    PanelUpdateRunnable(PkLiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.userListAdapter.setData(activity.userItems);
    }
    
}
