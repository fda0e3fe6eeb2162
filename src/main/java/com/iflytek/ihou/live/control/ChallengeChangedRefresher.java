/*
 * Gives the activity's challenge and waiting song lists to their adapters again, as they now
 * stand, so both lists show the change; the lists are not changed.
 */
package com.iflytek.ihou.live.control;

class ChallengeChangedRefresher implements Runnable {

    final PkLiveActivity activity;

    ChallengeChangedRefresher(PkLiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.challengeAdapter.setItems(activity.challengeSongs);
        activity.waitingAdapter.setItems(activity.waitingSongs);
    }
    
}
