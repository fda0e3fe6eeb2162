/*
 * Each run reloads the cached total data for the logged-in user, skipped when the user hash id is
 * empty. It then posts HomeActivity.replaceUrlRunnable on its handler whether or not anyone is
 * logged in.
 */
package cn.weldabex.ui.home.activity;

import android.text.TextUtils;

import com.iflytek.ihou.app.App;

/**
 * Refresh cached user total data.
 */
class TotalDataRefreshTask implements Runnable {

    final HomeActivity homeActivity;

    TotalDataRefreshTask(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(App.getLoginUserHashId())) {
            App.setTotalData(App.getLoginUserHashId());
        }

        // Posted with a 5 minute delay.
        homeActivity.handler.postDelayed(homeActivity.replaceUrlRunnable, 300000L);
    }
}
