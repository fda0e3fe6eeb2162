/*
 * Re-binds the PkLiveActivity's challenge and waiting song lists to their adapters when run.
 */
package com.iflytek.ihou.live.control;

class NodeDisconnectedRunnable implements Runnable {

    final PkLiveActivity activity;

    NodeDisconnectedRunnable(PkLiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Reads the activity's lists when run, not when constructed.
        activity.challengeAdapter.setItems(activity.challengeSongs);
        activity.waitingAdapter.setItems(activity.waitingSongs);
    }
    
}
