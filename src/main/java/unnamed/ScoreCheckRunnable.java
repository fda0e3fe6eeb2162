package unnamed;

import com.iflytek.ihoupkclient.ChallengeActivity_VerticalScreen;
import com.iflytek.ihoupkclient.EvaluatingService;

/**
 * Past the last lyric token: shows the score the evaluating service has summed up so far.
 */
public class ScoreCheckRunnable implements Runnable {
	private final ChallengeActivity_VerticalScreen activity;

	public ScoreCheckRunnable(ChallengeActivity_VerticalScreen activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		EvaluatingService evaluatingService = ChallengeActivity_VerticalScreen.getEvaluatingService(activity);
		// The service is cleared on disconnect, so the null check keeps a late run from failing.
		if (evaluatingService != null) {
			ChallengeActivity_VerticalScreen.getScoreView(activity).setText(evaluatingService.getTotalScore());
		}
	}
}
