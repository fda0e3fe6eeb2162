/*
 * Switches ChallengeActivity to its finished layout. It hides the challenge controls, recorder
 * switch, score area and turntable, and shows the finish bar, share text and rank labels. It also
 * writes the cover id into the total-score text, then requests the total rank for the song's
 * resource number and that cover id.
 */
package cn.weldabex.ui.kickhall.activity;

import android.view.View;

class ShowFinishStateRunnable implements Runnable {
    final ChallengeActivity activity;
    final String coverId;

    ShowFinishStateRunnable(ChallengeActivity challengeActivity, String coverId) {
        this.activity = challengeActivity;
        this.coverId = coverId;
    }

    @Override
    public void run() {
        activity.mSingleScoreText.setText("");
        activity.mChallengeBottomLayout.setVisibility(View.GONE);
        activity.mChallengeFinishBottomLayout.setVisibility(View.VISIBLE);
        activity.mOtherShareText.setVisibility(View.VISIBLE);
        activity.mRecordeSwitchImg.setVisibility(View.GONE);
        activity.mScoreLayout.setVisibility(View.GONE);
        activity.mTurntablesImg.setVisibility(View.GONE);
        activity.mTotalScoreText.setText(coverId);
        activity.mBeatText.setVisibility(View.VISIBLE);
        activity.mRankText.setVisibility(View.VISIBLE);
        activity.getCurrentTotalRank(activity.mSingleSongInfo.resourceNo, coverId);
    }
}
