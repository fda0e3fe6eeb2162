/*
 * Shows one sentence's score from an evaluation result and records the current sentence index on
 * the activity.
 */
package cn.weldabex.ui.kickhall.activity;

import android.util.Log;

import com.iflytek.http.request.entity.ExtendedParams;

class ScoreUpdateRunnable implements Runnable {
    final ChallengeActivity activity;
    final ExtendedParams result;

    ScoreUpdateRunnable(ChallengeActivity challengeActivity, ExtendedParams params) {
        activity = challengeActivity;
        result = params;
    }

    @Override
    public void run() {
        try {
            Log.v("score", (new StringBuilder()).append("score = ").append(result.subtitle).toString());
            // subtitle holds the score as text and is rounded, e.g. "76.5" shows as 77. Any parse
            // or null failure is caught, leaving the score text and mCurrentSentenceNum unchanged.
            activity.mSingleScoreText.setText(String.valueOf(Math.round(Double.parseDouble(result.subtitle))));
            activity.mCurrentSentenceNum = result.title;
            Log.v("sentence", (new StringBuilder()).append("\u5F53\u524D\u7684\u53E5\u5B50\u7684\u7D22\u5F15 = ").append(activity.mCurrentSentenceNum).toString());
        } catch (Exception exception) {
        }
    }
}
