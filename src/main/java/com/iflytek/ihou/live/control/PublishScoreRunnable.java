/*
 * Shows a published score on the current singer's side, left for CHAMPION and right for
 * Challenger, passing value truncated to int (87.9 becomes 87) along with score. Without a current
 * challenge nothing is shown.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihou.live.nodejs.entity.BattleMessage;

class PublishScoreRunnable implements Runnable {
	final PkLiveActivity activity;
	final double value;
	final float score;

	PublishScoreRunnable(PkLiveActivity pkLiveActivity, double d, float f) {
		activity = pkLiveActivity;
		value = d;
		score = f;
	}

	@Override
	public void run() {

		BattleMessage battle = activity.currentChallenge;
		if (battle != null) {
			switch (battle.challenge.singer) {
			case CHAMPION:
				activity.showScoreBitmap((int) value, score, UserSide.LeftUser);
				break;
			case Challenger:
				activity.showScoreBitmap((int) value, score, UserSide.RightUser);
				break;
			}
		}

	}
}
