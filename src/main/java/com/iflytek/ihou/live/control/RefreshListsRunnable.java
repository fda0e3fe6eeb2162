package com.iflytek.ihou.live.control;

/**
 * Reloads the challenge and waiting adapters from their song lists.
 */
class RefreshListsRunnable implements Runnable {

    final PkLiveActivity activity;

    RefreshListsRunnable(PkLiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.challengeAdapter.setData(activity.challengeSongs);
        activity.waitingAdapter.setData(activity.waitingSongs);
    }
    
}
