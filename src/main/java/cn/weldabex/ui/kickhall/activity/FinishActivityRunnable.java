/*
 * Closes ChallengeActivity by calling finish() when run.
 */
package cn.weldabex.ui.kickhall.activity;

class FinishActivityRunnable implements Runnable  {
	final ChallengeActivity activity;

	FinishActivityRunnable(ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
