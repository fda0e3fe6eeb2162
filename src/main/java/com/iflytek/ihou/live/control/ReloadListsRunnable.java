package com.iflytek.ihou.live.control;

/**
 * Reloads the challenge and waiting adapters from their current song lists.
 */
class ReloadListsRunnable implements Runnable {

    final PkLiveActivity activity;

    ReloadListsRunnable(PkLiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.challengeAdapter.setData(activity.challengeSongs);
        activity.waitingAdapter.setData(activity.waitingSongs);
    }
    
}
