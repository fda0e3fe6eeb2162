/*
 * Reloads the user list adapter from the activity's userItems, the same call the join refresher
 * makes.
 */
package com.iflytek.ihou.live.control;

class UserLeftRefresher implements Runnable {
    final PkLiveActivity activity;

    UserLeftRefresher(  PkLiveActivity activity ){
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.userListAdapter.setItems( activity.userItems );
    }
}
