/*
 * Makes the singer head icon visible before starting its head animation, so the animation runs on
 * a shown view.
 */
package cn.weldabex.ui.kickhall.activity;

import android.view.View;

class ShowSingerHeadRunnable implements Runnable {
    final ChallengeActivity activity;

    ShowSingerHeadRunnable(ChallengeActivity challengeActivity) {
        this.activity = challengeActivity;
    }

    @Override
    public void run() {
        activity.mSingerHeadIconImg.setVisibility(View.VISIBLE);
        activity.startHeadAnim();
    }
}
