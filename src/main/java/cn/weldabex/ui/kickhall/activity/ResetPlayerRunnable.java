/*
 * Stops the current player and returns the challenge screen to its idle animations. Player
 * teardown runs only when mCurrentPlayer exists: it refreshes the evaluation layout, detaches its
 * result callback, reinitialises the lyric metrics, stops playback and clears mIsReChallenge. The
 * turntable and pendulum animations are reset in every case.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.challenge.control.OnDrawListener;

class ResetPlayerRunnable implements Runnable {
    final ChallengeActivity activity;

    ResetPlayerRunnable(ChallengeActivity chanllengeActivity) {
        this.activity = chanllengeActivity;
    }

    @Override
    public void run() {
        if (activity.mCurrentPlayer != null) {
            if (activity.mEvaluationControl != null) {
                activity.mEvaluationControl.updateLayout();
                activity.mEvaluationControl.setResultCallback((OnDrawListener) null);
            }
            if (activity.mLyricsView != null)
                activity.mLyricsView.initMetrics();
            activity.mCurrentPlayer.stopPlay();
            activity.mIsReChallenge = false;
        }
        activity.stopTurntablesRotateAnim();
        activity.startPendulumAnim();
        activity.startTurntablesScaleAnim(activity.mHeadDefaultImg);
        activity.startTurntablesScaleAnim(activity.mTurntablesImg);
    }
}
