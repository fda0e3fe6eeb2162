/*
 * Reloads the waiting adapter with the activity's current waiting-song list.
 */
package com.iflytek.ihou.live.control;

class SongAddedRefresher implements Runnable {
    final PkLiveActivity activity;

    SongAddedRefresher(  PkLiveActivity activity ){
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.waitingAdapter.setItems( activity.waitingSongs );
    }
}
