/*
 * Click handler that asks the challenge result screen to restart the challenge through its
 * reChallenge method.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

/**
 * 重唱按钮响应方法
 * 
 * 
 */
class ChallengeReChallengeListener implements View.OnClickListener {
    final ChallengeResultActivity activity;

    ChallengeReChallengeListener(ChallengeResultActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.reChallenge();
    }
}
