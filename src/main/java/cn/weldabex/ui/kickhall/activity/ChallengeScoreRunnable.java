/*
 * Shows the server's total-score result on ChallengeActivity. The score string is parsed as a
 * float, cut to an int and compared with the activity's threshold mScore. That choice leads to one
 * of three outcomes: a grab or kick button, an early jump to the failed-test screen, or the score
 * panel with a message for the score's tier. In default-sing mode with no activity number, the
 * grab button follows the result's flags. In other modes while not kicking, a score below the
 * threshold ends the challenge at once.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.KickhallConfig;

import com.iflytek.http.request.xml.TotalScoreResult;
import com.iflytek.util.StringEventUnit;
import com.umeng.analytics.MobclickAgent;

class ChallengeScoreRunnable implements Runnable {
	
	final ChallengeActivity activity;
	final TotalScoreResult res;

	ChallengeScoreRunnable(ChallengeActivity activity, TotalScoreResult res) {
		this.activity = activity;
		this.res = res;
	}

	@Override
	public void run() {
		// The fraction is dropped, so "89.7" becomes 89; a null or non-numeric string throws here
		// before any view is touched.
		int score = (int)Float.parseFloat(res.score);
		activity.mSingleScoreText.setText("");
		
		if (KickType.DEFAULT_SING == KickhallConfig.getInstance().getKickType() && TextUtils.isEmpty(activity.mActivityNo))
		{
			if (score >= activity.mScore)
			{
				// When both flags are set, grabbable wins; mIsKick records which action the shared
				// button will perform.
				if (res.grabbable)
				{
					activity.mGrabLayout.setVisibility(View.VISIBLE);
					activity.mGrabBtn.setText(R.string.challenge_grab_btn);
					activity.mIsKick = false;
				}
				else if (res.kickable)
				{
					activity.mGrabLayout.setVisibility(View.VISIBLE);
					activity.mGrabBtn.setText(R.string.challenge_kicked_btn);
					activity.mIsKick = true;
				}
				else
				{
					activity.mGrabLayout.setVisibility(View.GONE);
				}
			}
		}
		
		if (KickType.DEFAULT_SING != KickhallConfig.getInstance().getKickType() && !KickhallConfig.getInstance().isKicking())
		{
			// Returns early after starting TestFailedActivity with the score, so the score panel
			// below is not shown on this path.
			if (score < activity.mScore)
			{
				Intent testFailed = new Intent(activity, TestFailedActivity.class);
				testFailed.putExtra("SCORE", score);
				activity.startActivity(testFailed);
				activity.directEnd();
				MobclickAgent.onEvent(activity, StringEventUnit.EventID_QualityTestFailed);
				return;
			}
			else
			{
			    MobclickAgent.onEvent(activity, StringEventUnit.EventID_QualityTestSuccess);
			}
		}
		
		activity.mScoreLayout.setVisibility(View.VISIBLE);
		activity.mTurntablesImg.setVisibility(View.GONE);	
		
		activity.mTotalScoreText.setText(String.valueOf(score));
		activity.mBeatText.setText(res.beatPercent + "%");
        activity.mRankText.setText(res.rank);
		// The fixed 90 tier is checked before mScore, so a 95 gets the admire text even if the
		// threshold is higher.
		if(score >= 90){
			String text = activity.getString(R.string.challenge_finish_admire);
			// Texts longer than 10 chars are split, with the first 10 in mOtherText and the rest
			// in mOtherRemainText; a shorter text leaves mOtherRemainText as it was.
			if(text.length() > 10){
				activity.mOtherText.setText(text.substring(0, 10));
				activity.mOtherRemainText.setText(text.substring(10));
			}else{
				activity.mOtherText.setText(text);
			}				
		}else if(score >= activity.mScore){
		    MobclickAgent.onEvent(activity, StringEventUnit.EventID_80Score_Work);
			
			String text = activity.getString(R.string.challenge_finish_recharge);
			if(text.length() > 10){
				activity.mOtherText.setText(text.substring(0, 10));
				activity.mOtherRemainText.setText(text.substring(10));
			}else{
				activity.mOtherText.setText(text);
			}
		}else{
			String text = activity.getString(R.string.challenge_finish_fail);
			if(text.length() > 10){
				activity.mOtherText.setText(text.substring(0, 10));
				activity.mOtherRemainText.setText(text.substring(10));
			}else{
				activity.mOtherText.setText(text);
			}
		}
	}

}
