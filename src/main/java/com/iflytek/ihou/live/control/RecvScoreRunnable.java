/*
 * Shows the given PitchScore's totalScore, truncated to int, together with score on the current
 * singer's side: left for CHAMPION, right for Challenger. With no current challenge, or a singer
 * value matching neither case, nothing is shown.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihou.live.nodejs.entity.BattleMessage;

class RecvScoreRunnable implements Runnable {
	final PkLiveActivity activity;
	final PitchScore user;
	final float score;

	RecvScoreRunnable(PkLiveActivity pkLiveActivity, PitchScore pitchScore,
			float f) {
		activity = pkLiveActivity;
		user = pitchScore;
		score = f;
	}

	@Override
	public void run() {

		BattleMessage battle = activity.currentChallenge;
		if (battle != null) {
			switch (battle.challenge.singer) {
			case CHAMPION:
				activity.showScoreBitmap((int) user.totalScore, score, UserSide.LeftUser);
				break;
			case Challenger:
				activity.showScoreBitmap((int) user.totalScore, score, UserSide.RightUser);
				break;
			}
		}
	}
}
