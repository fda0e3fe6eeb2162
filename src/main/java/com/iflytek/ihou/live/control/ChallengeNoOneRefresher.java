/*
 * Used when no one is challenging: it empties both song lists and rebinds the adapters to them, so
 * both lists show nothing.
 */
package com.iflytek.ihou.live.control;

class ChallengeNoOneRefresher implements Runnable {

    final PkLiveActivity activity;

    ChallengeNoOneRefresher(PkLiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Clears the activity's own list objects in place, so any other holder of these lists sees
        // them empty too.
        activity.challengeSongs.clear();
        activity.waitingSongs.clear();
        activity.challengeAdapter.setItems(activity.challengeSongs);
        activity.waitingAdapter.setItems(activity.waitingSongs);
    }
    
}
