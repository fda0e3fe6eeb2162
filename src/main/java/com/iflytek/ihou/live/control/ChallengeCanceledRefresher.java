/*
 * Rebinds the challenge and waiting adapters to the activity's current song lists, leaving the
 * lists themselves unchanged, after a challenge is cancelled.
 */
package com.iflytek.ihou.live.control;

class ChallengeCanceledRefresher implements Runnable {

    final PkLiveActivity activity;

    ChallengeCanceledRefresher(PkLiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.challengeAdapter.setItems(activity.challengeSongs);
        activity.waitingAdapter.setItems(activity.waitingSongs);
    }
    
}
