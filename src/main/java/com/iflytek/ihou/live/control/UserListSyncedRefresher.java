/*
 * Reloads the user list adapter with the activity's whole current userItems list.
 */
package com.iflytek.ihou.live.control;

class UserListSyncedRefresher implements Runnable {

    final PkLiveActivity activity;

    UserListSyncedRefresher(PkLiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.userListAdapter.setItems(activity.userItems);
    }
    
}
