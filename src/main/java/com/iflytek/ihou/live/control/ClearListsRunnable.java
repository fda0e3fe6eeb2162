package com.iflytek.ihou.live.control;

/**
 * Empties both song lists and then rebinds the adapters so the views show them empty.
 */
class ClearListsRunnable implements Runnable {

    final PkLiveActivity activity;

    ClearListsRunnable(PkLiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.challengeSongs.clear();
        activity.waitingSongs.clear();
        activity.challengeAdapter.setData(activity.challengeSongs);
        activity.waitingAdapter.setData(activity.waitingSongs);
    }
    
}
