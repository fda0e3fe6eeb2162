/*
 * Click handler that drops the tap when TouchAntiShake.canTouch() returns false, and otherwise
 * asks RankListDetailActivity to start its PK top-user request for the activity's current
 * mLivePKRankInfo, passing 1 as the second argument.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

import com.iflytek.util.TouchAntiShake;

/**
 * 封装方法：启动PK天皇查询请求
 */
class PkTopUserClickListener implements View.OnClickListener {

    final RankListDetailActivity activity;

    PkTopUserClickListener(RankListDetailActivity act) {
        activity = act;
    }

    /**
     * 封装方法：启动PK天皇查询请求
     */
    @Override
    public void onClick(View v) {
        if (!TouchAntiShake.canTouch()) {
            return;
        }
        activity.startPkTopUserRequest(activity.mLivePKRankInfo, 1);
    }
}
