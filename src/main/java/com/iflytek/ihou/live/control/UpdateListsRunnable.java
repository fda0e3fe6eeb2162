package com.iflytek.ihou.live.control;

/**
 * Reloads both the challenge and waiting adapters from the current song lists.
 */
class UpdateListsRunnable implements Runnable {

    final PkLiveActivity activity;

    UpdateListsRunnable(PkLiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.challengeAdapter.setData(activity.challengeSongs);
        activity.waitingAdapter.setData(activity.waitingSongs);
    }
    
}
