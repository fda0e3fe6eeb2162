package unnamed;

import com.iflytek.ihoupkclient.ChallengeActivity_VerticalScreen;

/**
 * The song has played to its end: the progress bar is filled and restarting is switched off while
 * the score is uploaded.
 */
public class CompletionRunnable implements Runnable {
	private final ChallengeActivity_VerticalScreen activity;

	public CompletionRunnable(ChallengeActivity_VerticalScreen activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Uses the bar's own maximum, so it ends full whatever duration the last progress update
		// set.
		ChallengeActivity_VerticalScreen.getProgressBar(activity).setProgress(
				ChallengeActivity_VerticalScreen.getProgressBar(activity).getMax());
		// Restarting stays off from here on, so the finished run cannot be replaced while its
		// score uploads.
		ChallengeActivity_VerticalScreen.setRestartEnabledFor(activity, false);
	}
}
