package unnamed;

import com.iflytek.ihoupkclient.ChallengeActivity_VerticalScreen;

/**
 * Moves the song progress bar to the played time (ms) out of the song's duration.
 */
public class ProgressUpdateRunnable implements Runnable {
	private final ChallengeActivity_VerticalScreen activity;
	private final int progress;

	public ProgressUpdateRunnable(ChallengeActivity_VerticalScreen activity, int progress) {
		this.activity = activity;
		this.progress = progress;
	}

	@Override
	public void run() {
		// The maximum is set before the progress on every update, so a progress beyond the old
		// maximum is not clamped to it.
		ChallengeActivity_VerticalScreen.getProgressBar(activity).setMax(
				ChallengeActivity_VerticalScreen.getTotalDuration(activity));
		ChallengeActivity_VerticalScreen.getProgressBar(activity).setProgress(progress);
	}
}
