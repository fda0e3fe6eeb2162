/*
 * Runnable that redraws whichever of HomeActivity's rank and kick-hall adapters exist. Each
 * adapter is null-checked on its own, so a missing one does not stop the other from refreshing.
 */
package cn.weldabex.ui.home.activity;

import cn.weldabex.framework.log.Logger;

/**
 * Refresh kick-hall and rank adapters.
 */
class RefreshAdaptersTask implements Runnable {

    final HomeActivity homeActivity;

    RefreshAdaptersTask(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void run() {
        if (homeActivity.rankAdapter != null) {
            Logger.d("HomeActivity", "mFightListAdapter is not null");
            homeActivity.rankAdapter.notifyDataSetChanged();
        }

        if (homeActivity.kickHallAdapter != null) {
            Logger.d("HomeActivity", "mKickListAdapter is not null");
            homeActivity.kickHallAdapter.notifyDataSetChanged();
        }
    }
}
