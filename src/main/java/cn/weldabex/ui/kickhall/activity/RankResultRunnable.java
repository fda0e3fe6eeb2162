/*
 * Runs on the UI thread with the parsed rank result and fills ChallengeActivity's score area:
 * rank, beat percentage and total score. In a default sing with no activity number, it offers grab
 * or kick once the score reaches mScore. Outside a default sing, when not already kicking, a score
 * under mScore opens TestFailedActivity and ends the challenge. Otherwise it picks one of three
 * remarks by score band.
 */
package cn.weldabex.ui.kickhall.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.KickhallConfig;

import com.iflytek.util.StringEventUnit;
import com.umeng.analytics.MobclickAgent;

class RankResultRunnable implements Runnable {
    final LoadRankRequestListener owner;

    RankResultRunnable(LoadRankRequestListener loadrankrequestlistener) {
        owner = loadrankrequestlistener;
    }

    @Override
    public void run() {
        owner.owner.activity.closeProgressDialog();
        owner.owner.activity.mRank = owner.owner.activity.mRankEntity.rank;
        owner.owner.activity.mBeat = owner.owner.activity.mRankEntity.beat;
        // The beat value gets a percent sign appended, e.g. 63 becomes "63%".
        owner.owner.activity.mBeatText.setText((new StringBuilder()).append(owner.owner.activity.mBeat).append("%").toString());
        owner.owner.activity.mRankText.setText(owner.owner.activity.mRank);
        owner.owner.activity.mScoreLayout.setVisibility(View.VISIBLE);
        // The score used below is the integer part of singType parsed as a float, e.g. "85.6"
        // gives 85. A non-numeric value throws NumberFormatException here.
        int i = (int) Float.parseFloat(owner.owner.singType);
        owner.owner.activity.mSingleScoreText.setText("");
        // Grab takes precedence when both canGrab and canKick are true, and mIsKick records which
        // label the button received. If neither is true, the grab layout is hidden.
        if (KickType.DEFAULT_SING == KickhallConfig.getInstance().getKickType() && TextUtils.isEmpty(owner.owner.activity.mActivityNo) && i >= owner.owner.activity.mScore)
            if (owner.owner.activity.mRankEntity.canGrab) {
                owner.owner.activity.mGrabLayout.setVisibility(View.VISIBLE);
                owner.owner.activity.mGrabBtn.setText(2131296724);
                owner.owner.activity.mIsKick = false;
            } else if (owner.owner.activity.mRankEntity.canKick) {
                owner.owner.activity.mGrabLayout.setVisibility(View.VISIBLE);
                owner.owner.activity.mGrabBtn.setText(2131296725);
                owner.owner.activity.mIsKick = true;
            } else {
                owner.owner.activity.mGrabLayout.setVisibility(View.GONE);
            }
        // For example, with a score of 70 and mScore of 80 in a non-default, non-kicking flow,
        // TestFailedActivity opens with SCORE 70, directEnd runs and the rest of the method is
        // skipped.
        if (KickType.DEFAULT_SING != KickhallConfig.getInstance().getKickType() && !KickhallConfig.getInstance().isKicking()) {
            if (i < owner.owner.activity.mScore) {
                Intent intent = new Intent(owner.owner.activity, TestFailedActivity.class);
                intent.putExtra("SCORE", i);
                owner.owner.activity.startActivity(intent);
                owner.owner.activity.directEnd();
                MobclickAgent.onEvent(owner.owner.activity, StringEventUnit.EventID_QualityTestFailed);
                return;
            }
            MobclickAgent.onEvent(owner.owner.activity, StringEventUnit.EventID_QualityTestSuccess);
        }

        owner.owner.activity.mScoreLayout.setVisibility(View.VISIBLE);
        owner.owner.activity.mTurntablesImg.setVisibility(View.GONE);
        owner.owner.activity.mTotalScoreText.setText(String.valueOf(i));
        String s;
        // The bands are 90 and above, at least mScore but under 90, and below mScore. With mScore
        // 80, a score of 85 takes the middle band and also logs an event. A remark longer than 10
        // characters is split: the first 10 go to mOtherText and the rest to mOtherRemainText.
        if (i >= 90) {
            s = owner.owner.activity.getString(2131296657);
            if (s.length() > 10) {
                owner.owner.activity.mOtherText.setText(s.substring(0, 10));
                owner.owner.activity.mOtherRemainText.setText(s.substring(10));
            } else {
                owner.owner.activity.mOtherText.setText(s);
            }
        } else if (i >= owner.owner.activity.mScore) {
            MobclickAgent.onEvent(owner.owner.activity, StringEventUnit.EventID_80Score_Work);
            s = owner.owner.activity.getString(2131296658);
            if (s.length() > 10) {
                owner.owner.activity.mOtherText.setText(s.substring(0, 10));
                owner.owner.activity.mOtherRemainText.setText(s.substring(10));
            } else {
                owner.owner.activity.mOtherText.setText(s);
            }
        } else {
            s = owner.owner.activity.getString(2131296659);
            if (s.length() > 10) {
                owner.owner.activity.mOtherText.setText(s.substring(0, 10));
                owner.owner.activity.mOtherRemainText.setText(s.substring(10));
            } else {
                owner.owner.activity.mOtherText.setText(s);
            }
        }
    }
}
