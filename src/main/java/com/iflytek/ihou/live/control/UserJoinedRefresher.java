/*
 * Reloads the user list adapter with the activity's current userItems list.
 */
package com.iflytek.ihou.live.control;

class UserJoinedRefresher implements Runnable {
    final PkLiveActivity activity;

    UserJoinedRefresher(  PkLiveActivity activity ){
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.userListAdapter.setItems( activity.userItems );
    }
}
